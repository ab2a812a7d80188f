/*
 * Opens WxMsgDetailActivity for the tapped message, passing its title, id and department id as the
 * extras title, msgId and depId.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdetec.saleassistant.activity.WxMsgDetailActivity;
import com.galdetec.saleassistant.entity.WxMsgEntity;

class WxMsgClickListener implements View.OnClickListener {

    final WxMsgAdapter adapter;
    final WxMsgEntity entity;
    final WxMsgAdapter$ViewHolder holder;

    WxMsgClickListener(WxMsgAdapter adapter, WxMsgEntity entity, WxMsgAdapter$ViewHolder holder) {
        this.adapter = adapter;
        this.entity = entity;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, WxMsgDetailActivity.class);
        // adapter.context is any Context, and starting an activity from a context that is not an
        // Activity requires this new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", entity.getTitle());
        intent.putExtra("msgId", entity.getId());
        intent.putExtra("depId", entity.getDepId());
        holder.mMultiIv.getDrawable();//获取imageview图片

        new Bundle();

        adapter.context.startActivity(intent);
    }
}
