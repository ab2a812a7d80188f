/*
 * Finishes saving a work report for WorkReportAddActivity. It toasts the server message and, when
 * the report is for today, records the report time in preferences. It then returns the created
 * report to the caller under the "report" extra with RESULT_OK before finishing. A failure runs
 * the base handling and closes the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.Date;

class WorkReportAddHandler extends SessionResponseHandler {

    final WorkReportAddActivity activity;

    WorkReportAddHandler(WorkReportAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        super.updateViewOnSuccess(msg, response);
        activity.toaster.showLongToast(msg);
        // reportTime is in seconds, and 1000L makes the product a long. For example, 1,500,000,000
        // s becomes 1,500,000,000,000 ms, which int arithmetic would overflow.
        CalendarDay day = CalendarDay.from(new Date(activity.reportTime * 1000L));
        if (day.equals(CalendarDay.today())) {
            AppPreferences.getInstance(context).setWorkReport(activity.application.getCurStaff().getId(), activity.reportTime);
        }
        activity.dismissDialog();
        WorkReportEntity reportEntity = JSON.parseObject(response.getString("workReport"), WorkReportEntity.class);
        Intent intent = new Intent();
        intent.putExtra("report", reportEntity);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.contentEdit.setText("");
    }

    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        super.updateViewOnFailure(statusCode, msg, error);
        activity.dismissDialog();
    }
}
