/*
 * Receives a picked date; month is zero-based, as the platform DatePicker reports it.
 */
package com.galdetec.saleassistant.helper;

import android.widget.DatePicker;

public interface DateSetCallback {
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
}
