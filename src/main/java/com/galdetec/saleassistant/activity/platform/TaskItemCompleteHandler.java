/*
 * Handles the reply to a single-item completion started by TaskItemCompleteClickListener. On
 * success it closes the dialog, reloads the task detail through the activity's detailHandler and
 * runs checkAllItemsDone. On failure it only closes the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TaskItemCompleteHandler extends SessionResponseHandler {

    final TaskItemCompleteClickListener parent;

    TaskItemCompleteHandler(TaskItemCompleteClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        parent.activity.dismissDialog();
        parent.activity.loadTaskDetail(parent.activity.taskId, parent.activity.flag, parent.activity.detailHandler);
        parent.activity.checkAllItemsDone();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        parent.activity.dismissDialog();
    }
}
