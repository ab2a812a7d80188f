/*
 * Handles responses for TaskListFragment's requests. After the base handling, a success dismisses
 * the host's dialog and renders the response into the fragment, while a failure only dismisses the
 * dialog. Both steps are skipped when the fragment's activity is not a TaskListActivity, which
 * includes a detached fragment whose getActivity() returns null.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.platform.TaskListActivity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TaskListResponseHandler extends SessionResponseHandler {
	final TaskListFragment fragment;

	TaskListResponseHandler(TaskListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void updateViewOnSuccess(String message, JSONObject obj) {
		super.updateViewOnSuccess(message, obj);
		if (fragment.getActivity() instanceof TaskListActivity) {
			((TaskListActivity) fragment.getActivity()).dismissDialog();
			fragment.renderTaskList(obj);
		}
	}

	@Override
	public void updateViewOnFailure(int statusCode, String message,
			JSONObject obj) {
		super.updateViewOnFailure(statusCode, message, obj);
		if (fragment.getActivity() instanceof TaskListActivity) {
			((TaskListActivity) fragment.getActivity()).dismissDialog();
		}
	}
}
