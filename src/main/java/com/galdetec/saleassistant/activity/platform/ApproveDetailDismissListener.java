/*
 * Cancel handler for ApproveDetailActivity's confirm dialog that only closes the dialog, leaving
 * the approval and any pending operation untouched.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

class ApproveDetailDismissListener implements View.OnClickListener {

    final ApproveDetailActivity activity;

    ApproveDetailDismissListener(ApproveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
