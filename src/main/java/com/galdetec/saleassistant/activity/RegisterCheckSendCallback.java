/*
 * Handles the captcha-send response. On success it shows a toast, dismisses the dialog, and starts
 * the button's countdown with the button disabled. RegisterCheckCountDownListener.onFinish
 * re-enables the button. On failure the base handler runs and the dialog is dismissed.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class RegisterCheckSendCallback extends SessionResponseHandler {
	final RegisterCheckActivity activity;
	
	RegisterCheckSendCallback (RegisterCheckActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess(String content, JSONObject result) {
		activity.toaster.showLongToast(R.string.captcha_send_success);
		activity.dismissDialog();
		
		activity.captchaButton.startCountDown();
		activity.captchaButton.setEnabled(false);
	}
	
	@Override
	public void updateViewOnFailure(int statusCode, String content,
			JSONObject error) {
		super.updateViewOnFailure(statusCode, content, error);
		activity.dismissDialog();
	}
}
