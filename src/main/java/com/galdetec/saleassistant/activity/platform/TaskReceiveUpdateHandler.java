/*
 * Handles the reply to a task status update on TaskReceiveDetailActivity. On success it toasts the
 * message, sets statusChanged and reloads the task detail through detailHandler. On failure the
 * base handling runs and the dialog closes.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TaskReceiveUpdateHandler extends SessionResponseHandler {

    final TaskReceiveDetailActivity activity;

    TaskReceiveUpdateHandler(TaskReceiveDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        super.updateViewOnSuccess(msg, response);
        activity.dismissDialog();
        activity.toaster.showToast(msg);
        activity.statusChanged = true;
        activity.loadTaskDetail(activity.taskId, activity.flag, activity.detailHandler);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg,
                                    JSONObject error) {
        super.updateViewOnFailure(statusCode, msg, error);
        activity.dismissDialog();
    }
}
