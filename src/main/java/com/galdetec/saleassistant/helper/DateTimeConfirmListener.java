/*
 * Handles the confirm button of DateTimePicker's dialog by writing the chosen date and time into
 * the target TextView. On Lollipop and later the text is rebuilt from the pickers' current values.
 * On older versions it uses the owner's displayText, which the picker's change callbacks keep up
 * to date.
 */
package com.galdetec.saleassistant.helper;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Build;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;

import java.util.Calendar;

class DateTimeConfirmListener implements OnClickListener {
    final DateTimePicker owner;
    
    final TextView textView;
    
    DateTimeConfirmListener(DateTimePicker picker, TextView textview) {
        owner = picker;
        textView = textview;
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Calendar calendar = Calendar.getInstance();
            // getMonth is zero-based, which is what Calendar.set expects, so no adjustment is
            // needed.
            calendar.set(owner.datePicker.getYear(), owner.datePicker.getMonth(), owner.datePicker.getDayOfMonth(),
                owner.timePicker.getCurrentHour(), owner.timePicker.getCurrentMinute());
            owner.displayText = DateUtils.getString(calendar.getTime(), DateUtils.FORMAT_DATE_TIME);
        }
        textView.setText(owner.displayText);
        
    }
}
