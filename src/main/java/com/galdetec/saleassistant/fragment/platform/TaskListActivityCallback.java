/*
 * Response handler for a task list request: after the base session handling, it dismisses the host
 * activity's dialog and, on success, hands the response to the fragment to render. Both callbacks
 * act only while the fragment's current activity is a TaskListActivity. If the fragment is
 * detached, getActivity() gives null, the instanceof check fails and nothing is done.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.platform.TaskListActivity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TaskListActivityCallback extends SessionResponseHandler {

    final TaskSendListFragment fragment;

    TaskListActivityCallback(TaskSendListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String successMessage, JSONObject response) {
        super.updateViewOnSuccess(successMessage, response);
        if (fragment.getActivity() instanceof TaskListActivity) {
            ((TaskListActivity) fragment.getActivity()).dismissDialog();
            fragment.renderTaskList(response);
        }
    }

    @Override
    public void updateViewOnFailure(int errorCode, String errorMessage, JSONObject errorResponse) {
        super.updateViewOnFailure(errorCode, errorMessage, errorResponse);
        if (fragment.getActivity() instanceof TaskListActivity) {
            ((TaskListActivity) fragment.getActivity()).dismissDialog();
        }
    }
}
