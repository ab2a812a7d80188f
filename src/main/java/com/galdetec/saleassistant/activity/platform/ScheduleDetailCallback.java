/*
 * Loads one schedule for the detail screen. It parses the "schedule" string into the activity's
 * schedule, shows the edit menu item when the schedule belongs to the signed-in staff member, and
 * asks the activity to render it. Failure closes the dialog and toasts the message.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.ScheduleEntity;

class ScheduleDetailCallback extends SessionResponseHandler {
    final ScheduleDetailActivity activity;

    ScheduleDetailCallback(ScheduleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.dismissDialog();
        String scheduleJson = response.getString("schedule");
        this.activity.schedule = JSON.parseObject(scheduleJson, ScheduleEntity.class);
        // The edit item becomes visible only when the application and current staff are present
        // and the schedule's staffId equals the current staff id; otherwise its visibility is left
        // as it was.
        if (!(this.activity.application == null || this.activity.application.getCurStaff() == null || !this.activity.schedule.getStaffId().equals(this.activity.application.getCurStaff().getId()))) {
            this.activity.findViewById(R.id.menu_edit).setVisibility(View.VISIBLE);
        }
        this.activity.showSchedule();
    }

    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        this.activity.dismissDialog();
        this.activity.toaster.showToast(message);
    }
}
