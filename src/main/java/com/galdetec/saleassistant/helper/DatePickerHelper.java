/*
 * Wraps a platform DatePickerDialog that opens on a given date, or on today when the calendar is
 * null, and is capped at 2037-12-31 unless changed. The chosen date reaches the registered
 * DateSetCallback through a DatePickerDialogListener. The callback is read only when a date is
 * picked, so it may be set before or after showing.
 */
package com.galdetec.saleassistant.helper;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;

import com.galdetec.android.common.utils.DateUtils;

import java.util.Calendar;

public class DatePickerHelper {
    
    private OnDateSetListener dateSetListener = new DatePickerDialogListener(this);
    
    private DatePickerDialog datePickerDialog;
    
    DateSetCallback listener;
    
    public DatePickerHelper(Context context, Calendar calendar) {
        if (calendar == null)
            calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(context, dateSetListener, year, month, day);
        // DateUtils parses the string with its date format into the epoch milliseconds that
        // setMaxDate expects.
        datePickerDialog.getDatePicker().setMaxDate(DateUtils.getLong("2037-12-31", DateUtils.FORMAT_DATE));
    }
    
    public void showDatePicker() {
        datePickerDialog.show();
    }
    
    public void setDateSetListener(DateSetCallback listener) {
        this.listener = listener;
    }
    
    /**
     * This replaces the default cap; the string goes through the same parser and format as the
     * default.
     */
    public void setDatePickerMaxDate(String date) {
        if (datePickerDialog != null) {
            datePickerDialog.getDatePicker().setMaxDate(DateUtils.getLong(date, DateUtils.FORMAT_DATE));
        }
    }
    
}
