package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Fills the customer header and the related counts from the detail response.
 */
class CustomerDetailCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new customer detail callback.
	 *
	 * @param activity
	 *            activity that owns the screen
	 * @param context
	 *            context used to show messages
	 */
	CustomerDetailCallback(CustomerDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Bind customer detail data returned by the server.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		// The dialog is dismissed first, so it closes even if a later step throws.
		activity.dismissDialog();
		activity.redundantData = response.getJSONObject("redundantField");

		String data = response.getString("customer");
		activity.customer = JSON.parseObject(data, Customer.class);
		// Phone fields are prepared before refreshCustomerInfo reads them.
		activity.customer.initCustomerPhone();
		// customerId is taken from the parsed customer, so later requests use the server's id.
		activity.customerId = activity.customer.getId();
		activity.refreshCustomerInfo();

		// getIntValue gives 0 when a key is missing, so an absent count shows as 0.
		int salesCount = response.getIntValue("salesCount");
		int contractCount = response.getIntValue("contractCount");
		int paymentCount = response.getIntValue("paymentCount");

		// The count is turned into a String because TextView.setText(int) would treat it as a
		// string resource id.
		activity.saleChanceNumView.setText(salesCount + "");
		activity.contractNumView.setText(contractCount + "");
		activity.paymentNumView.setText(paymentCount + "");
	}

	/**
	 * Dismiss loading state when data loading fails.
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
