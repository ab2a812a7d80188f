/*
 * Passes the platform date dialog's date-set event on to the DateSetCallback stored in its
 * DatePickerHelper, and drops it when none is set; month stays zero-based, as the platform gives
 * it.
 */
package com.galdetec.saleassistant.helper;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

class DatePickerDialogListener implements OnDateSetListener {
    final DatePickerHelper owner;
    
    DatePickerDialogListener(DatePickerHelper helper) {
        owner = helper;
    }
    
    /**
     * 选择日期
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (owner.listener != null) {
            owner.listener.onDateSet(view, year, month, dayOfMonth);
        }
    }
}
