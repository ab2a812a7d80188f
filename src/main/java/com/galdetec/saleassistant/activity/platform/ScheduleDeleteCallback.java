/*
 * Handles the reply to deleting a schedule. On success it closes the dialog, toasts the message,
 * returns OK and finishes the detail screen. It then cancels the schedule's alarm and removes the
 * matching local database row if there is one. On failure it closes the dialog and toasts the
 * message.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.helper.ScheduleAlarmManager;

import de.greenrobot.dao.query.QueryBuilder;

class ScheduleDeleteCallback extends SessionResponseHandler {
    final ScheduleDetailActivity activity;

    ScheduleDeleteCallback(ScheduleDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.dismissDialog();
        this.activity.toaster.showToast(message);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        ScheduleAlarmManager.getInstance().cancelAlarm(this.context, this.activity.schedule.getId());
        QueryBuilder queryBuilder = this.activity.scheduleDao.queryBuilder();
        queryBuilder.where(ScheduleDao.Properties.Id.eq(this.activity.schedule.getId()));
        // The row is queried first so the key delete runs only when the row exists; the Integer id
        // is widened to a long key.
        if (queryBuilder.list().size() > 0) {
            this.activity.scheduleDao.deleteByKey((long) this.activity.schedule.getId().intValue());
        }
    }

    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        this.activity.dismissDialog();
        this.activity.toaster.showToast(message);
    }
}
