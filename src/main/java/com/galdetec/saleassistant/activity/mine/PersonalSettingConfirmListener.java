/*
 * Dialog button handler that starts image picking on PersonalSettingActivity by calling
 * pickImage(1), whichever button was pressed.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.DialogInterface;

class PersonalSettingConfirmListener implements DialogInterface.OnClickListener {
    final PersonalSettingActivity activity;
    PersonalSettingConfirmListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pickImage(1);
    }
}
