/*
 * Handles a successful session request for the single chat info screen. The base handler runs
 * first, then the "staff" field of the response JSON is parsed into a Staff object on the activity
 * and showStaffInfo is called.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ChatSingleInfoCallback extends SessionResponseHandler {
    final ChatSingleInfoActivity activity;

    ChatSingleInfoCallback(ChatSingleInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String response, JSONObject responseJson) {
        super.updateViewOnSuccess(response, responseJson);
        activity.staff = JSON.parseObject(responseJson.getString("staff"), Staff.class);
        activity.showStaffInfo();
    }
}
