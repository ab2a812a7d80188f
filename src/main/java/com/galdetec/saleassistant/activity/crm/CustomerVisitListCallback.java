package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

/**
 * Loads one page of visit records into the adapter.
 */
class CustomerVisitListCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new callback for customer visit list.
	 *
	 * @param activity
	 *            activity that owns the list
	 * @param context
	 *            context used by the callback
	 */
	CustomerVisitListCallback(CustomerDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Append or replace loaded visit records.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		String data = response.getString("customerVisit_list");
		List<CustomerVisit> records = JSON.parseArray(data, CustomerVisit.class);

		// Page 1 starts a new list, so old rows are dropped; later pages are added after the
		// existing rows.
		if (activity.page == 1) {
			activity.visitAdapter.clear();
		}

		activity.visitAdapter.setList(records, true);

		// More pages are expected only after a full page of 10. For example, 7 records means the
		// last page was reached, and initialLoad becomes false.
		activity.initialLoad = records.size() < 10 ? false : true;
	}

}
