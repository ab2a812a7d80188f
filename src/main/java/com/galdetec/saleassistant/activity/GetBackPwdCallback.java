/*
 * Handles the response to a password change. A failure gets base handling and then the progress
 * dialog is dismissed. A success shows a toast, finishes every registered activity and opens
 * LoginActivity, so the user starts over at login.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class GetBackPwdCallback extends SessionResponseHandler {
	final GetBackPwdActivity activity;
	
	GetBackPwdCallback (GetBackPwdActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess(String content, JSONObject result) {
		activity.dismissDialog();
		activity.toaster.showLongToast(R.string.change_password_success);
		AppManager.getAppManager().finishAllActivity();
		Intent loginIntent = new Intent(context, LoginActivity.class);
		activity.startActivity(loginIntent);
	}
	
	@Override
	public void updateViewOnFailure(int statusCode, String content,
			JSONObject result) {
		super.updateViewOnFailure(statusCode, content, result);
		activity.dismissDialog();
	}
}
