/*
 * Handles page responses for WxMsgFragment by writing into its fields: on success it ends the
 * refresh, advances or closes paging, rebuilds the message list from the "wxMsgSend_list" array
 * and moves the list selection; on failure it ends the refresh and shows a toast.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.WxMsgEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

class WxMsgLoadCallback extends SessionResponseHandler {
    final WxMsgFragment owner;

    WxMsgLoadCallback(WxMsgFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        super.updateViewOnSuccess(msg, response);
        JSONArray jsonArray = response.getJSONArray("wxMsgSend_list");
        owner.refreshLayout.refreshComplete();
        // Example with pageSize 5: 3 rows set pageIndex to 100 and the increment makes it 101,
        // past the fragment's 99 limit; 5 rows just move page 1 to 2.
        if (jsonArray.size() < owner.pageSize) {
            owner.pageIndex = 100;
        }
        owner.pageIndex++;
        // msgList is replaced by a new list holding only this response's rows before it goes to
        // the adapter.
        owner.msgList = new ArrayList<WxMsgEntity>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each entry nests the message under "wxMsgEntity", while addTime and depId sit on the
            // outer entry and are copied onto the parsed object.
            JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("wxMsgEntity");
            Integer sendTime = jsonArray.getJSONObject(i).getInteger("addTime");
            Integer depId = jsonArray.getJSONObject(i).getInteger("depId");
            WxMsgEntity msgEntity = (WxMsgEntity) JSON.parseObject(jsonObject.toJSONString(), WxMsgEntity.class);
            msgEntity.setSendTime(sendTime);
            msgEntity.setDepId(depId);
            owner.msgList.add(msgEntity);
        }
        owner.adapter.setList(owner.msgList, true);
        // The first success selects the last row; later loads select position msgList.size() and
        // smooth-scroll to its last index, e.g. 5 rows give selection 5 and a scroll to 4.
        if (owner.firstLoad) {
            owner.listView.setSelection(owner.listView.getCount() - 1);
            owner.firstLoad = false;
        } else {
            owner.listView.setSelection(owner.msgList.size());
            owner.listView.smoothScrollToPosition(owner.msgList.size() - 1, owner.msgList.size());
        }
    }

    @Override
    public void updateViewOnFailure(int code, String msg, JSONObject response) {
        super.updateViewOnFailure(code, msg, response);
        owner.refreshLayout.refreshComplete();
        owner.toaster.showToast("加载失败");
    }
}
