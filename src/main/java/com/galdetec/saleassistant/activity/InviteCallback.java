/*
 * On a successful invite request, runs the base success handling, shows a confirmation toast and
 * closes InviteActivity. Failures are left entirely to the base handler.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class InviteCallback extends SessionResponseHandler {
	final InviteActivity activity;
	
	InviteCallback (InviteActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess (String content,JSONObject result) {
		super.updateViewOnSuccess(content,result);
		activity.toaster.showToast("邀请已发出");
		activity.finish();
	}
}
