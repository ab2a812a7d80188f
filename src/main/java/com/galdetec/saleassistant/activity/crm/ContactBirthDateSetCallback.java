/*
 * Receives the birthday picked in a date dialog and stores it on the contact form three ways: as
 * formatted text in the view, as an int from DateUtils.getInt, and as the Calendar itself.
 */
package com.galdetec.saleassistant.activity.crm;

import android.widget.DatePicker;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.helper.DateSetCallback;

import java.util.Calendar;
import java.util.Date;

class ContactBirthDateSetCallback implements DateSetCallback {
    final ContactAddActivity activity;
    ContactBirthDateSetCallback (ContactAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        Calendar cal = Calendar.getInstance();

        // Month is zero-based as DatePicker delivers it, so March is 2; hour, minute and second
        // are set to zero.
        cal.set(year, month, day, 0, 0, 0);

        Date date = cal.getTime();
        String s = DateUtils.getString(date, DateUtils.DATE_FORMAT);
        activity.birthText.setText(s);
        activity.birthDayInt = DateUtils.getInt(date);
        activity.birthCalendar = cal;
    }
}
