/*
 * Applies a picked date to WorkReportAddActivity. It builds a midnight Calendar for the date,
 * stores it as reportTime and reportCalendar, shows it formatted, then refreshes the statistics
 * fragment.
 */
package com.galdetec.saleassistant.activity.platform;

import android.widget.DatePicker;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.helper.DateSetCallback;

import java.util.Calendar;
import java.util.Date;

class WorkReportAddDateListener implements DateSetCallback {

    final WorkReportAddActivity activity;

    WorkReportAddDateListener(WorkReportAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 修改日历控件的年，月，日
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based, as DatePicker supplies it, which matches Calendar. This set
        // call does not reset milliseconds, so the current millisecond may remain.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        Date date = calendar.getTime();
        activity.reportTime = DateUtils.getInt(date);
        activity.reportTimeView.setText(DateUtils.getString(date, DateUtils.DATE_FORMAT));
        activity.reportCalendar = calendar;
        activity.showStatisticsFragment();
    }
}
