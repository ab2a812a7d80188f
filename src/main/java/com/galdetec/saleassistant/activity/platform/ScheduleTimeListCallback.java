/*
 * Receives the schedule time list for the list screen and stores it on the activity. It shows or
 * hides the close icon and the list depending on whether the list is empty, then runs a
 * LoadDatesTask over it on a new single-thread executor.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ScheduleTimeListCallback extends SessionResponseHandler {
    final ScheduleListActivity activity;

    ScheduleTimeListCallback(ScheduleListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.scheduleArray = response.getJSONArray("time_list");
        // An empty array hides both views.
        if (this.activity.scheduleArray.size() < 1) {
            this.activity.mCloseIv.setVisibility(View.GONE);
            this.activity.listView.setVisibility(View.GONE);
        } else {
            this.activity.mCloseIv.setVisibility(View.VISIBLE);
            this.activity.listView.setVisibility(View.VISIBLE);
        }
        // Calling shutdown right after submitting lets the queued task run to the end while the
        // executor takes no more work, so its thread stops once the task finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new LoadDatesTask(this.activity, this.activity.scheduleArray).executeOnExecutor(executor, new Void[0]);
        executor.shutdown();
    }
}
