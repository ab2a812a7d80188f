/*
 * Reacts to the account service reporting that the same account signed in elsewhere. On result
 * code 0 it clears the local login state, stops background location reporting, closes every
 * activity, and opens the login screen flagged as a remote-login exit. Any other code is ignored.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.content.Intent;

import com.soldarex.sdk.account.AccountReceiveListener;
import com.soldarex.sdk.account.AccountResult;
import com.soldarex.sdk.account.AccountService;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.http.AsyncHttpHelper;
import com.galdetec.saleassistant.activity.LoginActivity;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.service.SubmitLocationService;

/** 异地登录，退出提醒 */
public class RemoteLogoutReceiver implements AccountReceiveListener {

	/**
	 * Created eagerly when the class loads, so the application singleton must already exist then,
	 * since the context field reads it.
	 */
	public static RemoteLogoutReceiver instance = new RemoteLogoutReceiver();

	private Context context = SaleAssistantApplication.getInstance().getApplicationContext();

	@Override
	public void onReceive(AccountResult result) {
		switch (result.code) {
		case 0:
			// 另一方在异地，您已被强制下线！
			Logger.e("TAG", "===========================异地登录");
			// 用户注销
			SaleAssistantApplication.getInstance().setLogin(false);
			// The server address is blanked both in preferences and in the HTTP helper, so later
			// requests have no base URL.
			AppPreferences appPref = AppPreferences.getInstance(context);
			// 更新缓存，取消自动登录
			appPref.setAutoLogin(false);
			// 注销服务器
			appPref.setBusinessServer("");
			// 注销服务器地址
			AsyncHttpHelper.getInstance(context).setBaseUrl("");
			// 注销登录
			appPref.setLoginStaff(null);
			// 清除登录会话
			appPref.setLoginStaffSession(null);
			// 注销账号服务
			AccountService.getInstance(context.getApplicationContext()).logout();
			// 停止位置提交
			Intent locationService = new Intent(context, SubmitLocationService.class);
			context.stopService(locationService);

			// 销毁所有活动界面
			AppManager.getAppManager().finishAllActivity();
			// 进入登录界面
			Intent loginIntent = new Intent(context, LoginActivity.class);
			loginIntent.putExtra("isRemoteLogin", true);
			// NEW_TASK is required because the start comes from the application context rather
			// than an activity.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(loginIntent);
			break;
		default:
			break;
		}
	}
}
