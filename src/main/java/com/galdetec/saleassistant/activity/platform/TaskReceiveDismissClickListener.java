/*
 * On click, closes TaskReceiveDetailActivity's confirm dialog and does nothing else, the same as
 * TaskReceiveCancelClickListener.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

class TaskReceiveDismissClickListener implements View.OnClickListener {

    final TaskReceiveDetailActivity activity;

    TaskReceiveDismissClickListener(TaskReceiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
