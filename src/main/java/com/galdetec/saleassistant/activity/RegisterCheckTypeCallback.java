/*
 * Uses the server's type value for the mobile number to decide whether the captcha flow may go on
 * in the activity's current mode. A failure gets base handling and a dialog dismiss.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class RegisterCheckTypeCallback extends SessionResponseHandler {
	final RegisterCheckActivity activity;
	
	RegisterCheckTypeCallback (RegisterCheckActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess(String content, JSONObject result) {
		activity.dismissDialog();

		int type = result.getInteger("type");
		// Type 1 goes on only in getBackMode and type 0 only outside it. Any other pairing, such
		// as type 0 in getBackMode, shows the response content as a toast and stops.
		if (type == 1 && activity.getBackMode) {
			activity.verifyCaptcha();
		} else if (type == 0 && !activity.getBackMode) {
			activity.verifyCaptcha();
		} else {
			activity.toaster.showToast(content);
		}
	}
	
	@Override
	public void updateViewOnFailure(int statusCode, String content,
			JSONObject error) {
		super.updateViewOnFailure(statusCode, content, error);
		activity.dismissDialog();
	}
}
