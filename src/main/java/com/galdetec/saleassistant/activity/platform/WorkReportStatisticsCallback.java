/*
 * Shows who has not yet submitted a work report. It parses "staff_list" into Staff, joins their
 * real names with "; ", and puts the count and the names into WorkReportStatisticsActivity's
 * views. Only success is handled here.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class WorkReportStatisticsCallback extends SessionResponseHandler {
    final WorkReportStatisticsActivity activity;

    WorkReportStatisticsCallback(WorkReportStatisticsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        List<Staff> staffList = JSON.parseArray(response.getString("staff_list"), Staff.class);
        StringBuilder builder = new StringBuilder();
        // Null entries are left out of the names but still counted by staffList.size(); for
        // example, three entries with one null show 3 yet list two names.
        for (Staff staff : staffList) {
            if (staff != null) {
                builder.append(staff.getRealname() + "; ");
            }
        }
        // The count fills the report_undone_num format string, read through the context held by
        // the base handler.
        activity.undoneNumView.setText(String.format(context.getString(R.string.report_undone_num), staffList.size()));
        activity.staffsView.setText(builder.toString());
        // The scrolling movement method lets a long list of names scroll inside its text view.
        activity.staffsView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
