package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds one page of customers to the multi-select list.
 */
class CustomerMultiSelectCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final CustomerMultiSelectActivity	activity;

	/**
	 * Creates a new callback for multi-select list loading.
	 *
	 * @param activity
	 *            activity that owns the list
	 * @param context
	 *            context used to show messages
	 */
	CustomerMultiSelectCallback(CustomerMultiSelectActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Refresh the customer list with the response payload.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		List<IndexLetter> indexLetters = new ArrayList<IndexLetter>();
		JSONArray list = response.getJSONArray("customer_list");
		for (int i = 0; i < list.size(); i++) {
			// Each item is parsed as a Customer and stored as an IndexLetter, which the adapter
			// takes.
			Customer customer = JSON.parseObject(list.getJSONObject(i).toJSONString(), Customer.class);
			indexLetters.add(customer);
		}
		// Only page 1 replaces the list; later pages are appended.
		if (activity.page == 1) {
			activity.adapter.clear();
		}
		activity.adapter.setListData(indexLetters, 0, true);
		Logger.e(CustomerMultiSelectActivity.logTag, "listSize-------------------------->" + list.size());
		// A page of fewer than 10 items is treated as the last, which stops further loading.
		if (list.size() < 10) {
			activity.canLoadMore = false;
		}
		else {
			activity.canLoadMore = true;
		}
	}

}
