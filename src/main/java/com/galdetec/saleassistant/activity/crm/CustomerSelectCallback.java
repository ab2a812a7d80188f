package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Passes the loaded customers to the activity to parse and shows load errors.
 */
class CustomerSelectCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final CustomerSelectActivity	activity;

	/**
	 * Creates a new callback for customer selection loading.
	 *
	 * @param activity
	 *            activity that owns the list
	 * @param context
	 *            context used to show messages
	 */
	CustomerSelectCallback(CustomerSelectActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Refresh the customer selection list with the response payload.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		// All parsing, including paging, is left to the activity.
		activity.parseCustomerList(response);
	}
	
	/**
	 * Show an error toast when customer loading fails.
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
		// The base handling runs first; the error text is then also shown as a long toast.
		super.updateViewOnFailure(statusCode, error, response);
		activity.toaster.showLongToast(error);
	}

}
