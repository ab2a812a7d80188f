/*
 * Handles the audit pop-up of ApproveDetailActivity. The confirm button submits the chosen
 * operation with the typed advice, with the reply going to submitCallback. The approver row opens
 * SelectApprovePeopleActivity so a person can be picked.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.helper.PopMenuClickListener;

class ApproveDetailPopMenuListener implements PopMenuClickListener {

    final ApproveDetailActivity activity;

    ApproveDetailPopMenuListener(ApproveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopMenuClick(View view) {
        if (view.getId() == R.id.tv_ensure_approve) {
            // Confirm does nothing until both an operation and a receiving staff member have been
            // chosen.
            if (null != activity.operateType && null != activity.selectedStaffId) {
                String advice = activity.popupMenu.getAdviceView().getText().toString().trim();
                // Operation 2 needs a non-empty reason; text made only of whitespace counts as
                // empty because it was trimmed.
                if (activity.operateType.equals(2) && TextUtils.isEmpty(advice)) {//拒绝
                    activity.toaster.showToast("请先填写拒绝的理由");
                } else {
                    activity.requestAudit(activity.approveId, activity.operateType, activity.selectedStaffId, activity.selectedStaffName, advice, activity.submitCallback);
                }
            }
        } else if (view.getId() == R.id.tv_approve_people) {
            Intent intent = new Intent(activity.context, SelectApprovePeopleActivity.class);
            // The intentTag extra 2006 is passed to the selector, and its result returns with
            // request code 1059.
            intent.putExtra("intentTag", 2006);
            activity.startActivityForResult(intent, 1059);
        }

    }
}
