/*
 * When the dialog's positive button is pressed, returns the held approval to the launching
 * activity: it is put in the result Intent as "businessData", RESULT_OK is set and the owner's
 * host activity finishes.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class ApprovalResultListener implements DialogPositiveListener {
    final ApproveSendListFragment owner;
    final Approval approval;

    ApprovalResultListener(ApproveSendListFragment owner, Approval approval) {
        this.owner = owner;
        this.approval = approval;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent data = new Intent();
        data.putExtra("businessData", approval);
        owner.getActivity().setResult(Activity.RESULT_OK, data);
        owner.getActivity().finish();
    }
}
