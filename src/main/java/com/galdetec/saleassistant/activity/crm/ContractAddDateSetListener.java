/*
 * Takes the date picked for ContractAddActivity and stores it three ways: as display text in
 * DATE_FORMAT, as an int from DateUtils.getInt in signTime, and as the Calendar itself in
 * signCalendar.
 */
package com.galdetec.saleassistant.activity.crm;

import android.widget.DatePicker;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.helper.DateSetCallback;

import java.util.Calendar;
import java.util.Date;

class ContractAddDateSetListener implements DateSetCallback {

    final ContractAddActivity activity;

    ContractAddDateSetListener(ContractAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based like Calendar's month field, so it passes through unchanged,
        // and the time of day is set to 00:00:00.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        Date date = calendar.getTime();
        this.activity.tvSignTime.setText(DateUtils.getString(date, DateUtils.DATE_FORMAT));
        this.activity.signTime = DateUtils.getInt(date);

        this.activity.signCalendar = calendar;
    }
}
