/*
 * Handles the reply to creating a schedule. On success it toasts the server message, closes the
 * dialog, parses the returned schedule and returns it to the caller as an OK result before
 * finishing. On failure it only closes the dialog and shows no message.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.ScheduleEntity;

class ScheduleAddCallback extends SessionResponseHandler {
    final ScheduleAddActivity activity;

    ScheduleAddCallback(ScheduleAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
        ScheduleEntity schedule = JSON.parseObject(response.getString("schedule"), ScheduleEntity.class);
        Intent intent = new Intent();
        intent.putExtra("schedule", schedule);
        // The parsed schedule travels in the "schedule" extra.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        // The base failure handling is not invoked, so the dialog closing is the only visible
        // response.
        this.activity.dismissDialog();
    }
}
