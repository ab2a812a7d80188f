/*
 * Handles the cancel button of DateTimePicker's dialog; it does nothing itself, so the dialog just
 * closes and the target TextView keeps its text.
 */
package com.galdetec.saleassistant.helper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogCancelListener implements OnClickListener {
    final DateTimePicker owner;
    
    DialogCancelListener(DateTimePicker picker) {
        owner = picker;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
