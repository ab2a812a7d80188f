package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Flips the local focus flag after the server accepts the toggle request.
 */
class CustomerFocusToggleCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new focus-change callback for the activity.
	 *
	 * @param activity
	 *            activity that switches the focused customer
	 * @param context
	 *            context used to show messages
	 */
	CustomerFocusToggleCallback(CustomerDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Dismiss loading state after a successful request.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		activity.dismissDialog();

		// The flag changes only after a success, so a failed request leaves the shown state as it
		// was. Any value other than 0 becomes 0.
		if (0 == activity.customer.getIsFocus()) {
			activity.customer.setIsFocus(1);
		}
		else {
			activity.customer.setIsFocus(0);
		}

		// Redraws the header so the new focus state is shown.
		activity.refreshCustomerInfo();
	}

	/**
	 * Dismiss loading state when the request fails.
	 *
	 * @param statusCode
	 *            response status code
	 * @param error
	 *            error message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnFailure(int statusCode, String error, JSONObject response) {
		activity.dismissDialog();
	}

}
