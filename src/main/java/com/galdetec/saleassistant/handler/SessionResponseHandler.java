/*
 * Extends the toast handler with session handling. Successful replies are logged and passed to
 * updateViewOnSuccess. Failures either reset the app to the welcome screen or show a toast and
 * call updateViewOnFailure. Subclasses override the two empty hooks to use the data.
 */
package com.galdetec.saleassistant.handler;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.ToastHelper;
import com.galdetec.android.http.AsyncHttpHelper;
import com.galdetec.saleassistant.activity.WelcomeActivity;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.AppPreferences;

import org.apache.http.Header;

public class SessionResponseHandler extends ToastResponseHandler {
	private static final String TAG = SessionResponseHandler.class
			.getSimpleName();

	public SessionResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void doOnSuccess(int statusCode, Header[] headers, String msg,
			JSONObject json) {
		Logger.e(TAG, "msg : " + msg);
		if (null != json) {
			Logger.e(TAG, "ret : " + json.toJSONString());
		}

		updateViewOnSuccess(msg, json);
	}

	@Override
	public void doOnFailure(int statusCode, Header[] headers, int resultCode,
			String resultMsg, JSONObject jsonObject) {

		// Result code 8 tears the session down: all activities are closed, the stored business
		// server and the HTTP base URL are cleared, and WelcomeActivity is started.
		// updateViewOnFailure is not called on this path.
		if (resultCode == 8) {
			Logger.e(TAG, "seesioncode = 8======================================");
			AppManager.getAppManager().finishAllActivity(); // 关闭所有页面
			AppPreferences.getInstance(context).setBusinessServer("");
			AsyncHttpHelper.getInstance(context).setBaseUrl("");
			Intent intent = new Intent(context, WelcomeActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and all
			// activities were just finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {

			if (resultCode == -1) {
				new ToastHelper(context).showToast("\u7f51\u7edc\u5f02\u5e38");
			} else {
				new ToastHelper(context).showToast(resultMsg);
			}

			// The hook receives resultCode in its parameter named statusCode, not the HTTP status.
			updateViewOnFailure(resultCode, resultMsg, jsonObject);
		}

	}

	/**
	 * 更新视图，如果想对请求得到的数据做处理，重写当方法
	 * 
	 * @param response
	 * @param msg
	 */
	public void updateViewOnSuccess(String msg, JSONObject response) {

	}

	/**
	 * 如果一般处理已经不能满足您的需要，则请重写此方法并重写处理错误信息
	 * 
	 * @param statusCode
	 * @param errorResponse
	 */
	public void updateViewOnFailure(int statusCode, String errorResponse,
			JSONObject response) {

	}
}
