/*
 * Completes the register-then-login flow once the server login succeeds. The credentials are
 * stored with auto-login switched on, the messaging SDK is logged in with them, and the message
 * and remote-logout listeners are registered. The user is then sent to the main screen or to
 * company setup, and all tracked activities are finished. On failure only the progress dialog is
 * dismissed.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.message.MessageService;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.handler.UserLoginHandler;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.helper.ImMessageListener;
import com.galdetec.saleassistant.helper.RemoteLogoutReceiver;

class LoginAfterRegisterCallback extends UserLoginHandler {
  final RegisterWithCompanyActivity activity;
  final String username;
  final String password;

  LoginAfterRegisterCallback(RegisterWithCompanyActivity act, Context context, String username,
      String password) {
    super(context);
    activity = act;
    this.username = username;
    this.password = password;
  }

  @Override
  public void updateViewOnSuccess(String message, JSONObject jsonObject) {
    activity.toaster.showLongToast(R.string.login_success);
    activity.dismissDialog();
    // save state
    activity.appState.setLoginUsername(username);
    activity.appState.setLoginPassword(password);
    activity.appState.setAutoLogin(true);

    // The SDK login is asynchronous and PasswordLoginResultListener only logs its result, so
    // navigation below goes ahead whether or not that login succeeds.
    activity.sdkManager.login(username, password, new PasswordLoginResultListener(this));

    activity.sdkHelper = MessageService.getInstance();
    activity.sdkHelper.registerListener(ImMessageListener.INSTANCE);

    activity.sdkManager.registerListener(RemoteLogoutReceiver.instance);

    User user = SaleAssistantApplication.getInstance().getCurUser();
    // 判断是否设置了公司
    if (user.getCompanyId() != null && !user.getCompanyId().equals(0)) {
      activity.startActivity(new Intent(activity, MainActivity.class));
    } else {
      Intent intent = new Intent(activity, CompanySettingActivity.class);
      intent.putExtra("from", "login");
      intent.putExtra("editable", 1);
      activity.startActivity(intent);
    }

    // Runs after the next screen has been requested, so the activities tracked by AppManager, this
    // registration screen among them if tracked, are closed behind it.
    AppManager.getAppManager().finishAllActivity();
  }

  @Override
  public void updateViewOnFailure(int statusCode, String response, JSONObject jsonObject) {
    activity.dismissDialog();
  }
}
