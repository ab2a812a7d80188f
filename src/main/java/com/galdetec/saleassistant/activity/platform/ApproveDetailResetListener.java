/*
 * Confirms a withdrawal in ApproveDetailActivity. It closes the dialog, clears any pending audit
 * operation and asks the server to withdraw the approval, with the reply going to submitCallback.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

class ApproveDetailResetListener implements View.OnClickListener {

    final ApproveDetailActivity activity;

    ApproveDetailResetListener(ApproveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        // Clearing operateType stops submitCallback from treating the withdrawal reply as
        // operation 3.
        activity.operateType = null;
        activity.requestWithdraw(activity.approveId, activity.submitCallback);
    }
}
