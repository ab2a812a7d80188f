/*
 * Handles a successful captcha check that may carry a trial account: the toast and dialog are
 * handled first, then loginName and loginPwd are read from the trialStaff object and passed to
 * loginWithMobile. Failures get base handling and a dialog dismiss.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class RegisterCheckTrialCallback extends SessionResponseHandler {
	final RegisterCheckActivity activity;
	
	RegisterCheckTrialCallback (RegisterCheckActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess(String content, JSONObject result) {
		activity.toaster.showLongToast(R.string.captcha_verify_success);
		activity.dismissDialog();
		
		// Without a trialStaff key, nothing follows the toast and the user stays on the check
		// screen.
		if (result.containsKey("trialStaff")) {
			String loginName = result.getJSONObject("trialStaff").getString("loginName");
			String loginPwd = result.getJSONObject("trialStaff").getString("loginPwd");
			activity.loginWithMobile(loginName, loginPwd);
		}
	}
	
	@Override
	public void updateViewOnFailure(int statusCode, String content,
			JSONObject error) {
		super.updateViewOnFailure(statusCode, content, error);
		activity.dismissDialog();
	}
}
