package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Returns the saved customer to the caller and closes the screen.
 */
class CustomerDetailSaveCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new save callback for the activity.
	 *
	 * @param activity
	 *            activity finishing after a successful save
	 * @param context
	 *            context used to show messages
	 */
	CustomerDetailSaveCallback(CustomerDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Close the activity after a successful save.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		activity.dismissDialog();
		// The id is put in as a primitive int, so the caller must read it with getIntExtra.
		Intent intent = new Intent();
		intent.putExtra("customer", activity.customer);
		intent.putExtra("customerId", activity.customerId.intValue());
		// The result must be set before finish, or the caller receives no data.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * Dismiss loading state when saving fails.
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
