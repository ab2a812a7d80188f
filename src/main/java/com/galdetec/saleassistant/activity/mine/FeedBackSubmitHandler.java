/*
 * Reacts to the feedback submission reply. Success shows the server's message as a long toast,
 * closes the progress dialog and leaves the feedback screen. Failure runs the base handling and
 * closes the dialog but keeps the user on the form.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class FeedBackSubmitHandler extends SessionResponseHandler {
    final FeedBackActivity activity;
    FeedBackSubmitHandler(FeedBackActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rspDescription, JSONObject data) {
        super.updateViewOnSuccess(rspDescription, data);
        activity.toaster.showLongToast(rspDescription);
        activity.dismissDialog();
        activity.finish();
    }

    @Override
    public void updateViewOnFailure(int rspCode, String rspDescription, JSONObject data) {
        super.updateViewOnFailure(rspCode, rspDescription, data);
        activity.dismissDialog();
    }
}
