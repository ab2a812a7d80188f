/*
 * Completes a successful login. It saves the credentials for auto-login, logs into the messaging
 * SDK and registers the IM and remote-logout listeners. It then routes by company id to
 * MainActivity, possibly starting SubmitLocationService first, or to CompanySettingActivity.
 * Finally it finishes all registered activities. A failure only dismisses the dialog after base
 * handling.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.message.MessageService;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.handler.UserLoginHandler;
import com.galdetec.saleassistant.helper.ImMessageListener;
import com.galdetec.saleassistant.helper.RemoteLogoutReceiver;
import com.galdetec.saleassistant.service.SubmitLocationService;

class LoginCallback extends UserLoginHandler {
	final LoginActivity loginActivity;
	
	final String username;
	
	final String password;
	
	LoginCallback (LoginActivity loginActivity, Context context, String username,
			String password) {
		super(context);
		this.loginActivity = loginActivity;
		
		this.username = username;
		this.password = password;
	}

	@Override
	public void updateViewOnSuccess(String content, JSONObject result) {
		User user = SaleAssistantApplication.getInstance().getCurUser();
		// Credentials and auto-login are saved only for a company id above 0, so a user sent to
		// company setting must type them again next time.
		if (user.getCompanyId() != null && user.getCompanyId() > 0) {
			loginActivity.appSettings.setLoginUsername(username);
			loginActivity.appSettings.setLoginPassword(password);
			loginActivity.appSettings.setAutoLogin(true);
		}
		loginActivity.pushClient.login(username, password, new LoginAuthListener(this));
		loginActivity.sdkClient = MessageService.getInstance();
		loginActivity.sdkClient.registerListener(ImMessageListener.INSTANCE);
		loginActivity.pushClient.registerListener(RemoteLogoutReceiver.instance);
		
		loginActivity.dismissDialog();
		
		// This test excludes only null and 0, unlike the greater-than-0 test above.
		if(user.getCompanyId()!= null && !user.getCompanyId().equals(0)){
			loginActivity.companyConfigs = loginActivity.application.getCompanyConfigMap();
			boolean isSubmitLocation = false;
			// The location service starts only when the map is non-empty, holds
			// allowBgLocationRecord, and its configValue is exactly the string "1"; a missing key,
			// null, or "0" leaves it off.
			if(loginActivity.companyConfigs != null && loginActivity.companyConfigs.size() > 0){
				if(loginActivity.companyConfigs.containsKey("allowBgLocationRecord")){
					CompanyConfigEntity allowLocationEntity = loginActivity.companyConfigs.get("allowBgLocationRecord");
					Logger.e(LoginActivity.TAG, "allowBgLocationRecord ==" + allowLocationEntity);
					if(allowLocationEntity.getConfigValue() != null && allowLocationEntity.getConfigValue().equals("1")){
						isSubmitLocation = true;
					}
				}
			}
			Logger.e(LoginActivity.TAG, "自动发送地址 isSubmitLocation = " + isSubmitLocation);
			if(isSubmitLocation){
				Intent service = new Intent(context,SubmitLocationService.class);
				context.startService(service);
			}
			loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
		}else{
			// A user without a company goes to the setting screen with from=login and editable=1
			// as extras.
			Intent intent = new Intent(loginActivity,CompanySettingActivity.class);
			intent.putExtra("from", "login");
			intent.putExtra("editable", 1);
			loginActivity.startActivity(intent);
		}
		
		// This runs after startActivity. The new screen adds itself to AppManager only in its own
		// onCreate, so this call closes the earlier screens, including LoginActivity.
		AppManager.getAppManager().finishAllActivity();
	}
	
	@Override
	public void updateViewOnFailure (int statusCode, String content, JSONObject error) {
		super.updateViewOnFailure(statusCode, content, error);
		loginActivity.dismissDialog();
	}
}
