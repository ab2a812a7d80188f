/*
 * Routes sale-opportunity list replies to RelativeBusinessFragment. Success payloads go to
 * handleListResult. Failures show the server message as a long toast and then restore the refresh
 * and paging state.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ApproveRelativeBusinessCallback extends SessionResponseHandler {
	final RelativeBusinessFragment fragment;

	ApproveRelativeBusinessCallback(RelativeBusinessFragment fragment,
			Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void updateViewOnSuccess(String msg, JSONObject data) {
		// The base handler runs first on both paths, before the fragment is updated.
		super.updateViewOnSuccess(msg, data);
		fragment.handleListResult(data);
	}

	@Override
	public void updateViewOnFailure(int type, String message, JSONObject data) {
		super.updateViewOnFailure(type, message, data);

		fragment.toaster.showLongToast(message);
		fragment.restoreAfterFailedRequest();
	}

}
