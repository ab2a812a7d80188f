/*
 * Receives the template response for ApprovalEditFragment. Both outcomes dismiss the progress
 * dialog when the host is ApproveAddActivity. On success, "customApprovalField_list" is parsed
 * into the fragment's fields, sorted with SortComparator and bound as rows. On failure nothing is
 * bound, so the form stays empty.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.platform.ApproveAddActivity;
import com.galdetec.saleassistant.entity.CustomApprovalField;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.Collections;

class FieldListHandler extends SessionResponseHandler {
	final ApprovalEditFragment fragment;

	FieldListHandler(ApprovalEditFragment approvalEditFragment, Context context) {
		super(context);
		fragment = approvalEditFragment;
	}

	@Override
	public void updateViewOnSuccess(String message, JSONObject json) {
		if (fragment.getActivity() instanceof ApproveAddActivity) {
			((ApproveAddActivity) fragment.getActivity()).dismissDialog();
		}
		String fieldList = json.getString("customApprovalField_list");
		// This replaces the fragment's list outright. Sorting must come before bindFields because
		// rows are appended in list order.
		fragment.fields = JSON.parseArray(fieldList, CustomApprovalField.class);
		Collections.sort(fragment.fields, new SortComparator(fragment));
		fragment.bindFields();
	}

	@Override
	public void updateViewOnFailure(int statusCode, String message, JSONObject json) {
		if (fragment.getActivity() instanceof ApproveAddActivity) {
			((ApproveAddActivity) fragment.getActivity()).dismissDialog();
		}
	}
}
