package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Returns the newly created knowledge entry to the calling screen.
 */
class KnowledgeAddCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeAddActivity	activity;

	/**
	 * Creates a new callback for knowledge creation.
	 *
	 * @param activity
	 *            activity that owns the form data
	 * @param context
	 *            context used to show messages
	 */
	KnowledgeAddCallback(KnowledgeAddActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Return the created knowledge entity to the caller.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload containing the created knowledge entity
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		super.updateViewOnSuccess(message, response);
		// On success the toast shows the status text, not a fixed message.
		activity.toaster.showLongToast(message);
		
		activity.dismissDialog();
		
		// The response key is spelled "knowlegeBase", and the server's spelling must be matched
		// exactly.
		String data = response.getJSONObject("knowlegeBase").toJSONString();
		KnowledgeBaseEntity knowledge = JSON.parseObject(data, KnowledgeBaseEntity.class);
		
		Intent intent = new Intent();
		// The caller must read the extra key "knowlege", with the same spelling.
		intent.putExtra("knowlege", knowledge);
		// The result is set before finish, so the caller receives it.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * Dismiss loading state when knowledge creation fails.
	 *
	 * @param statusCode
	 *            server status text
	 * @param error
	 *            error content
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnFailure(int statusCode, String error, JSONObject response) {
		
		// The base failure handling runs before the toast and before the dialog closes.
		super.updateViewOnFailure(statusCode, error, response);
		activity.toaster.showLongToast(error);
		
		activity.dismissDialog();
	}

}
