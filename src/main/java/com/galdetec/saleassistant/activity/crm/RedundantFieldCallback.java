package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldDetailFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

/**
 * Applies field metadata to the screen and shows the field detail fragment.
 */
class RedundantFieldCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final CustomerInfoDetailActivity	activity;

	/**
	 * Creates a new callback for redundant field metadata.
	 *
	 * @param activity
	 *            activity that owns the screen
	 * @param context
	 *            context used to show messages
	 */
	RedundantFieldCallback(CustomerInfoDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Apply visibility metadata and labels returned by the server.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		activity.dismissDialog();

		// 解析冗余字段
		String data = response.getString("redundantFieldExplain_list");
		activity.redundantFields = JSON.parseArray(data, RedundantField.class);

		// Visibility and labels are set before the fragment is created. This order keeps the
		// screen settled first.
		activity.applyFieldVisibility();
		activity.applyFieldLabels();

		activity.relatedFragment = new RedundantFieldDetailFragment();

		// putParcelableArrayList needs an ArrayList, so the parsed list is copied into one.
		Bundle bundle = new Bundle();
		// The bundle keys must match, exactly as spelled, the keys the fragment reads.
		bundle.putParcelableArrayList("redundant_filed_list", new ArrayList<RedundantField>(activity.redundantFields));
		// The template JSON is added only when its serialized text is not empty.
		if (!TextUtils.isEmpty(JSON.toJSONString(activity.templateData))) {
			bundle.putString("redundantField", JSON.toJSONString(activity.templateData));
		}
		activity.relatedFragment.setArguments(bundle);

		// replace removes any earlier fragment in the container, so a repeated response does not
		// stack copies.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.lay_redundant_field_container, activity.relatedFragment).commitAllowingStateLoss();
	}

	/**
	 * Dismiss loading state when redundant field metadata fails.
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
