/*
 * Applies the result of creating a group on the UI thread. The progress dialog is closed whatever
 * the outcome; success then names the group and failure shows a toast.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.galdetec.android.common.log.Logger;

class GroupCreateResultRunnable implements Runnable {

    final GroupCreateResponseListener listener;
    final GroupInfo response;

    GroupCreateResultRunnable(GroupCreateResponseListener listener, GroupInfo response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        // A type other than 0 or -1 only closes the dialog.
        if (response.type == 0) {
            Logger.e(ImNewGroupChartActivity.TAG, "groupId: " + response.groupId);
            Logger.e(ImNewGroupChartActivity.TAG, "members: " + response.members.toString());
            // The group name is built from the selected staff names by joinStaffNames.
            listener.activity.updateGroup(response.groupId, listener.activity.joinStaffNames(listener.activity.selectedStaffs));
        } else if (response.type == -1) {
            // On failure, the reason is only logged.
            Logger.e(ImNewGroupChartActivity.TAG, "群组创建失败的原因: " + response.reason);
            listener.activity.toaster.showLongToast("群组创建失败");
        }
    }
}
