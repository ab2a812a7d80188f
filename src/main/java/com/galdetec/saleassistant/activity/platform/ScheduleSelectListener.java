/*
 * When the dialog's positive button is pressed, returns the chosen ScheduleEntity to the caller
 * under the "businessData" extra with RESULT_OK, then closes ScheduleListActivity.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class ScheduleSelectListener implements DialogPositiveListener {

    final ScheduleListActivity activity;
    final ScheduleEntity entity;

    ScheduleSelectListener(ScheduleListActivity activity, ScheduleEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("businessData", entity);
        // setResult must come before finish for the caller to receive the entity.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
