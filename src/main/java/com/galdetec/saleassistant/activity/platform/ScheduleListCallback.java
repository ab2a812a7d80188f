/*
 * Handles a page of schedules for the list screen by closing the dialog and passing the reply to
 * the activity; failure only closes the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ScheduleListCallback extends SessionResponseHandler {
    final ScheduleListActivity activity;

    ScheduleListCallback(ScheduleListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.dismissDialog();
        this.activity.handleScheduleResponse(response);
        // flagV limits the time-list request to a page-1 reply while it is set. Clearing it before
        // the request keeps a repeated page-1 reply from asking again unless flagV is set anew.
        if (this.activity.page == 1 && this.activity.flagV) {
            this.activity.flagV = false;
            this.activity.requestScheduleTime(this.activity.staffId, this.activity.currentDate, this.activity.timeCallback);
        }
    }

    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        this.activity.dismissDialog();
    }
}
