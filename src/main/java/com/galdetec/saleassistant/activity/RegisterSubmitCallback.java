/*
 * After a registration submit succeeds, shows a toast, dismisses the dialog and logs in at once
 * with the activity's mobile and password. A failure only dismisses the dialog after base
 * handling.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.UserInfoHandler;

class RegisterSubmitCallback extends UserInfoHandler {
	final RegisterActivity activity;
	
	RegisterSubmitCallback (RegisterActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess (String content,JSONObject result) {
		activity.toaster.showLongToast(R.string.register_success);
		activity.dismissDialog();
		
		activity.loginWithMobile(activity.mobile, activity.password);
	}
	
	@Override
	public void updateViewOnFailure (int statusCode, String content, JSONObject error) {
		super.updateViewOnFailure(statusCode, content, error);
		activity.dismissDialog();
	}
}
