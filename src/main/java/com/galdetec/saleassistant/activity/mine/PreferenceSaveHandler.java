/*
 * Handles the reply to saving preferences. Success shows the server's message as a long toast,
 * closes the progress dialog and closes the preference screen. Failure runs the base handling and
 * closes the dialog, and the screen stays open.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class PreferenceSaveHandler extends SessionResponseHandler {
    final PreferenceSettingActivity activity;
    PreferenceSaveHandler(PreferenceSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rspDescription, JSONObject data) {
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
