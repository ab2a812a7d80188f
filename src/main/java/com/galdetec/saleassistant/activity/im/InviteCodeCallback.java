/*
 * Handles the invite code request. A successful response with an inviteEntity shares its code,
 * while a missing entity or a failed request shows the same fetch-failed toast.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class InviteCodeCallback extends SessionResponseHandler {

    final ImNewChartActivity activity;

    InviteCodeCallback(ImNewChartActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        // The base success handling runs first, whereas the failure path skips the base class and
        // only shows the toast.
        super.updateViewOnSuccess(message, data);
        JSONObject inviteJson = data.getJSONObject("inviteEntity");
        if (inviteJson != null) {
            activity.shareInviteCode(inviteJson.getString("code"));
        } else {
            activity.toaster.showToast("获取验证码失败");
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String errorMsg, JSONObject data) {
        activity.toaster.showToast("获取验证码失败");
    }
}
