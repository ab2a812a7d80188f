/*
 * Passes a session request's outcome to DynamicMessageListActivity. After the base handler's
 * processing, a success hands the result JSON to handleMessageList, and a failure calls
 * restoreAfterFailedRequest.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class DynamicMessageListCallback extends SessionResponseHandler {
	final DynamicMessageListActivity activity;
	
	DynamicMessageListCallback (DynamicMessageListActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void updateViewOnSuccess (String content,JSONObject result) {
		super.updateViewOnSuccess(content,result);
		activity.handleMessageList(result);
	}

	@Override
	public void updateViewOnFailure (int statusCode, String message, JSONObject data) {
		super.updateViewOnFailure(statusCode, message, data);
		activity.restoreAfterFailedRequest();
	}
}
