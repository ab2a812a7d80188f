/*
 * Completes the login that follows registration. It shows a toast, saves the credentials for
 * auto-login, logs into the messaging SDK and registers the IM and remote-logout listeners. It
 * then routes by company id and finishes all registered activities. Failures dismiss the dialog
 * after base handling.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.message.MessageService;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.handler.UserLoginHandler;
import com.galdetec.saleassistant.helper.ImMessageListener;
import com.galdetec.saleassistant.helper.RemoteLogoutReceiver;

class RegisterLoginCallback extends UserLoginHandler {
	final RegisterActivity registerActivity;
	
	final String username;
	
	final String password;
	
	RegisterLoginCallback (RegisterActivity registerActivity,
			Context context, String username, String password) {
		super(context);
		this.registerActivity = registerActivity;
		
		this.username = username;
		this.password = password;
	}

	@Override
	public void updateViewOnSuccess (String content, JSONObject result) {
		registerActivity.toaster.showLongToast(R.string.login_success);
		registerActivity.dismissDialog();
		
		// Unlike LoginCallback, credentials are saved here whatever the company id.
		registerActivity.appSettings.setLoginUsername(username);
		registerActivity.appSettings.setLoginPassword(password);
		registerActivity.appSettings.setAutoLogin(true);
		
		registerActivity.pushClient.login(username, password, new RegisterLoginAuthListener(this));
		registerActivity.sdkClient = MessageService.getInstance();
		registerActivity.sdkClient.registerListener(ImMessageListener.INSTANCE);
		registerActivity.pushClient.registerListener(RemoteLogoutReceiver.instance);
		
		User user = SaleAssistantApplication.getInstance().getCurUser();
		
		// A null or 0 company id opens CompanySettingActivity with from=login and editable=1. This
		// path never starts the location service.
		if (user.getCompanyId() != null && !user.getCompanyId().equals(0)) {
            Intent mainIntent = new Intent(registerActivity, MainActivity.class);
            registerActivity.startActivity(mainIntent);
		}else{
			Intent intent = new Intent(registerActivity,CompanySettingActivity.class);
			intent.putExtra("from", "login");
			intent.putExtra("editable", 1);
			registerActivity.startActivity(intent);
		}
		// Called after startActivity, so the new screen, which registers itself in its own
		// onCreate, is not among those finished.
		AppManager.getAppManager().finishAllActivity();
		
	}
	
	@Override
	public void updateViewOnFailure (int statusCode, String content, JSONObject error) {
		super.updateViewOnFailure(statusCode, content, error);
		registerActivity.dismissDialog();
	}
}
