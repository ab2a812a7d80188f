/*
 * Routes the received-approvals list reply back to ApproveReceivedListFragment. A success payload
 * goes to handleListResult, and a failure undoes the pending refresh or page step through
 * restoreAfterFailedRequest.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ApproveReceivedCallback extends SessionResponseHandler {
	final ApproveReceivedListFragment fragment;

	ApproveReceivedCallback(ApproveReceivedListFragment fragment,
			Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void updateViewOnSuccess(String msg, JSONObject data) {
		fragment.handleListResult(data);
	}

	@Override
	public void updateViewOnFailure(int type, String message, JSONObject data) {
		// No message is shown here; only the refresh animation or the page counter is restored.
		fragment.restoreAfterFailedRequest();
	}

}
