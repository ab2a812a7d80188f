package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Loads customer detail, binds it, then opens the header.
 */
class CustomerInfoDetailCallback extends SessionResponseHandler {

	/**
	 * Outer activity reference.
	 */
	final CustomerInfoDetailActivity	activity;

	/**
	 * Creates a new callback for customer detail loading.
	 *
	 * @param activity
	 *            activity that owns the screen
	 * @param context
	 *            context used to show messages
	 */
	CustomerInfoDetailCallback(CustomerInfoDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Parse customer detail data returned by the server.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		activity.dismissDialog();

		// The customer is parsed and its phones prepared before fillCustomerInfo reads them.
		String data = response.getString("customer");
		activity.customer = JSON.parseObject(data, Customer.class);
		activity.customer.initCustomerPhone();

		// Template data is stored before the fill step, so both are ready when the views are
		// bound.
		activity.templateData = response.getJSONObject("redundantField");

		// The arrow is clicked only after the views are filled, so the header opens with data in
		// it.
		activity.fillCustomerInfo();

		// 自动展开header
		activity.expandArrow.performClick();
	}

	/**
	 * Dismiss loading state when customer detail loading fails.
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
