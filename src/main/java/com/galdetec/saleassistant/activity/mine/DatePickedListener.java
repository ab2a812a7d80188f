/*
 * Receives a date from a picker and writes it into the preference screen's fiscal-year start or
 * end. The date is formatted with DateUtils.DATE_FORMAT and set as both the label text and the
 * stored string. The type given at construction picks which end is written.
 */
package com.galdetec.saleassistant.activity.mine;

import android.widget.DatePicker;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.helper.DateSetCallback;

import java.util.Calendar;

class DatePickedListener implements DateSetCallback {
    final PreferenceSettingActivity activity;
    final String type;


    DatePickedListener(PreferenceSettingActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The month is zero-based, as both DatePicker and Calendar use it, and the time is set to
        // midnight.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        String dateStr = DateUtils.getString(calendar.getTime(), DateUtils.DATE_FORMAT);
        // Only "start" and "end" are acted on, and any other type leaves the screen unchanged.
        if (this.type.equals("start")) {
            this.activity.fiscalYearStartText.setText(dateStr);
            this.activity.fiscalYearStart = dateStr;
        } else if (this.type.equals("end")) {
            this.activity.fiscalYearEndText.setText(dateStr);
            this.activity.fiscalYearEnd = dateStr;
        }
    }
}
