/*
 * Completes task creation for TaskAddActivity. On success it shows the server message, parses the
 * created task from the response and returns it to the caller under the "task" extra with
 * RESULT_OK before finishing. On failure the base handler's handling runs and the progress dialog
 * is closed.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TaskAddHandler extends SessionResponseHandler {

    final TaskAddActivity activity;

    TaskAddHandler(TaskAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        activity.toaster.showLongToast(msg);
        activity.dismissDialog();
        TaskEntity taskEntity = JSON.parseObject(response.getString("task"), TaskEntity.class);
        Intent intent = new Intent();
        intent.putExtra("task", taskEntity);
        // The result is set before finish so the launching screen receives the task.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        super.updateViewOnFailure(statusCode, msg, error);
        activity.dismissDialog();
    }
}
