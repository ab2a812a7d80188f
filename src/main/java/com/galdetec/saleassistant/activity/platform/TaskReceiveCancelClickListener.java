/*
 * On click, closes TaskReceiveDetailActivity's confirm dialog without sending anything to the
 * server.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

class TaskReceiveCancelClickListener implements View.OnClickListener {

    final TaskReceiveDetailActivity activity;

    TaskReceiveCancelClickListener(TaskReceiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
