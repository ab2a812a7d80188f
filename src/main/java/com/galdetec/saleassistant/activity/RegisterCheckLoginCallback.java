package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.message.MessageService;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.UserLoginHandler;
import com.galdetec.saleassistant.helper.ImMessageListener;
import com.galdetec.saleassistant.helper.RemoteLogoutReceiver;

class RegisterCheckLoginCallback extends UserLoginHandler {

    final RegisterCheckActivity activity;
    final String username;
    final String password;

    RegisterCheckLoginCallback(RegisterCheckActivity activity, Context context, String username, String password) {
        super(context);
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void updateViewOnSuccess(String response, JSONObject dataJson) {
        activity.toaster.showLongToast(R.string.login_success);
        activity.dismissDialog();
        activity.appSettings.setLoginUsername(username);
        activity.appSettings.setLoginPassword(password);
        activity.appSettings.setAutoLogin(true);

        //login sdk client
        activity.pushClient.login(username, password, new SecureLoginListener(this));
        //set listener
        activity.sdkClient = MessageService.getInstance();
        activity.sdkClient.registerListener(ImMessageListener.INSTANCE);
        activity.pushClient.registerListener(RemoteLogoutReceiver.instance);
        Staff curStaff = SaleAssistantApplication.getInstance().getCurStaff();
        if (curStaff.getCompanyId() != null && !curStaff.getCompanyId().equals(0)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            Intent intent = new Intent(activity, CompanySettingActivity.class);
            intent.putExtra("from", "login");
            intent.putExtra("editable", 1);
            activity.startActivity(intent);
        }
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String errorResponse, JSONObject errorJson) {
        super.updateViewOnFailure(statusCode, errorResponse, errorJson);
        activity.dismissDialog();
    }
}
