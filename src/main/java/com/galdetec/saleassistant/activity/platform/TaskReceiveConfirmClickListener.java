/*
 * On click, closes TaskReceiveDetailActivity's confirm dialog and then calls submitFinishAll on
 * the activity.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

class TaskReceiveConfirmClickListener implements View.OnClickListener {

    final TaskReceiveDetailActivity activity;

    TaskReceiveConfirmClickListener(TaskReceiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        activity.submitFinishAll();
    }
}
