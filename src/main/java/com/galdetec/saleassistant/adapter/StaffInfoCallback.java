/*
 * Receives the response of a staff lookup by mobile for one group member cell and writes the
 * staff's real name and avatar into that cell's holder.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class StaffInfoCallback extends SessionResponseHandler {
    final GroupMemberGridAdapter adapter;

    /** 项holder */
    private ItemViewHolder holder;

    public StaffInfoCallback(GroupMemberGridAdapter groupMemberGridAdapter, Context context,
            ItemViewHolder holder2) {
        super(context);
        adapter = groupMemberGridAdapter;
        holder = holder2;
    }

    @Override
    public void updateViewOnSuccess(String responseBody, JSONObject data) {
        // The base handler runs first; then the "staff" object is serialized again and parsed into
        // a Staff.
        super.updateViewOnSuccess(responseBody, data);
        Staff staff = JSON.parseObject(data.getJSONObject("staff").toJSONString(), Staff.class);
        holder.nameView.setText(staff.getRealname());
        // Undoes the INVISIBLE set for the "add" cell, in case this holder last showed it.
        holder.nameView.setVisibility(View.VISIBLE);
        // Without an avatar address, the default face is set directly.
        if (!TextUtils.isEmpty(staff.getAvatar())) {
            Picasso.with(context) //
                    .load(staff.getAvatar()) //
                    .error(R.drawable.default_face) //
                    .placeholder(R.drawable.default_face) //
                    .into(holder.deleteView);
 
        } else {
            holder.deleteView.setImageResource(R.drawable.default_face);
        }
    }
}
