package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Passes the loaded knowledge list to the activity.
 */
class KnowledgeListCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeListActivity	activity;

	/**
	 * Creates a new callback for knowledge list loading.
	 * @param activity activity that owns the list
	 * @param context context used to show messages
	 */
	KnowledgeListCallback(KnowledgeListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Show the loaded knowledge list.
	 * @param message response message
	 * @param response response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		// No failure override exists, so failures fall to the base handler.
		activity.showKnowledgeList(response);
	}

}
