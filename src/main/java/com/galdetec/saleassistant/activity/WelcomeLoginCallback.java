/*
 * Handles the server response for the automatic login started from the welcome screen. On success
 * it logs the messaging SDK in with the same credentials and registers the message and
 * remote-logout listeners. It then routes the user: with a company set, it may start the
 * background location service and then opens the main screen; without one, it opens company setup.
 * On failure, auto-login is switched off and the login screen opens.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.message.MessageService;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.handler.UserLoginHandler;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.helper.ImMessageListener;
import com.galdetec.saleassistant.helper.RemoteLogoutReceiver;
import com.galdetec.saleassistant.service.SubmitLocationService;

/**
 * 用于自动登录的服务端登录回调
 */
class WelcomeLoginCallback extends UserLoginHandler {
  final String username, password;
  final WelcomeActivity activity;

  WelcomeLoginCallback(WelcomeActivity act, Context context, String username, String password) {
    super(context);
    activity = act;
    this.username = username;
    this.password = password;
  }

  @Override
  public void updateViewOnSuccess(String message, JSONObject jsonObject) {

    // The SDK login result only reaches WelcomeLoginListener, which logs it; the routing below
    // does not wait for it.
    activity.sdkManager.login(username, password, new WelcomeLoginListener(this));
    activity.sdkHelper = MessageService.getInstance();
    activity.sdkHelper.registerListener(ImMessageListener.INSTANCE);
    activity.sdkManager.registerListener(RemoteLogoutReceiver.instance);
    User user = SaleAssistantApplication.getInstance().getCurUser();

    // A null or zero company id means no company is set, which leads to the editable company setup
    // screen.
    if (user.getCompanyId() != null && !user.getCompanyId().equals(0)) {
      activity.companyConfigs = activity.application.getCompanyConfigMap();
      // 启动后台地址采集服务
      boolean allowLocationRecord = false;
      // Location recording starts only when the config map has an allowBgLocationRecord entry
      // whose value is exactly "1". A null or empty map, a missing key, a null value, or a value
      // such as "0" all leave it off.
      if (activity.companyConfigs != null && activity.companyConfigs.size() > 0
          && activity.companyConfigs.containsKey("allowBgLocationRecord")) {
        CompanyConfigEntity entity =
            activity.companyConfigs.get("allowBgLocationRecord");
        if (entity.getConfigValue() != null && entity.getConfigValue().equals("1")) {
          allowLocationRecord = true;
        }
      }
      if (allowLocationRecord) {
        Intent serviceIntent = new Intent(activity, SubmitLocationService.class);
        activity.startService(serviceIntent);
      }
      activity.startNextActivity(new Intent(activity, MainActivity.class));
    } else {
      Intent intent = new Intent(activity, CompanySettingActivity.class);
      intent.putExtra("from", "login");
      intent.putExtra("editable", 1);
      activity.startNextActivity(intent);
    }
  }

  @Override
  public void updateViewOnFailure(int statusCode, String response, JSONObject jsonObject) {
    // Auto-login is switched off before the manual login screen is opened.
    activity.appState.setAutoLogin(false);
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startNextActivity(intent);
  }
}
