/*
 * After the captcha is verified, opens GetBackPwdActivity in getBackMode or RegisterActivity
 * otherwise, passing the mobile number as the "mobile" extra. RegisterCheckActivity is not
 * finished, so it stays on the back stack.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class RegisterCheckVerifyCallback extends SessionResponseHandler {
	final RegisterCheckActivity activity;
	
	RegisterCheckVerifyCallback (RegisterCheckActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess(String content, JSONObject result) {
		activity.toaster.showLongToast(R.string.captcha_verify_success);
		activity.dismissDialog();
		
		// The intent gets its extras before a class is chosen, so a single setup serves both
		// targets.
		Intent intent = new Intent();
		intent.putExtra("mobile", activity.mobile);
		if (activity.getBackMode) {
			intent.setClass(activity, GetBackPwdActivity.class);
		} else {
			intent.setClass(activity, RegisterActivity.class);
		}
		activity.startActivity(intent);
	}
	
	@Override
	public void updateViewOnFailure(int statusCode, String content,
			JSONObject error) {
		super.updateViewOnFailure(statusCode, content, error);
		activity.dismissDialog();
	}
}
