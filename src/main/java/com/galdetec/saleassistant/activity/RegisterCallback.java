/*
 * Handles the registration request result. On success it shows a toast, closes the progress dialog
 * and at once logs in with the mobile number and password the activity kept. On failure it only
 * closes the dialog.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.UserInfoHandler;

class RegisterCallback extends UserInfoHandler {
  final RegisterWithCompanyActivity activity;

  RegisterCallback(RegisterWithCompanyActivity act, Context context) {
    super(context);
    activity = act;
  }

  @Override
  public void updateViewOnSuccess(String message, JSONObject jsonObject) {
    activity.toaster.showLongToast(R.string.register_success);
    activity.dismissDialog();
    activity.loginUser(activity.mobile, activity.password);
  }

  @Override
  public void updateViewOnFailure(int statusCode, String response, JSONObject jsonObject) {
    activity.dismissDialog();
  }
}
