/*
 * Finishes a successful password change. It stores the new password in AppPreferences, logs the
 * messaging SDK out and back in with the saved username and the new password, re-registers the
 * message and remote-logout listeners, and closes the reset screen. On failure the base handler
 * runs first, then the progress dialog is dismissed.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.helper.ImMessageListener;
import com.galdetec.saleassistant.helper.RemoteLogoutReceiver;
import com.soldarex.sdk.message.MessageService;

class ResetPasswordCallback extends SessionResponseHandler {
  final ResetPasswordActivity activity;

  ResetPasswordCallback(ResetPasswordActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void updateViewOnSuccess(String message, JSONObject jsonObject) {
    activity.dismissDialog();
    activity.toaster.showLongToast(R.string.change_password_success);
    AppPreferences.getInstance(activity).setLoginPassword(activity.newPassword);
    String username = AppPreferences.getInstance(activity).getLoginUsername();
    // The existing SDK session is dropped before the new login so that the login is made with the
    // changed password.
    activity.sdkManager.logout();
    activity.sdkManager.login(username, activity.newPassword,
        new ResetPasswordLoginListener(this));
    activity.sdkHelper = MessageService.getInstance();
    activity.sdkHelper.registerListener(ImMessageListener.INSTANCE);

    activity.sdkManager.registerListener(RemoteLogoutReceiver.instance);

    // Finishes without waiting for the asynchronous SDK login, whose result
    // ResetPasswordLoginListener only logs.
    activity.finish();
  }

  @Override
  public void updateViewOnFailure(int statusCode, String response, JSONObject jsonObject) {
    super.updateViewOnFailure(statusCode, response, jsonObject);
    activity.dismissDialog();
  }
}
