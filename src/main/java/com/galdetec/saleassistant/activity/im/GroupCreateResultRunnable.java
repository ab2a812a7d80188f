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
        // A type of 0 means success and -1 means failure. Any other type only closes the dialog.
        if (response.type == 0) {
            // On success, response.name carries the group id that is passed to updateGroup.
            Logger.e(ImNewGroupChartActivity.TAG, "groupId: " + response.name);
            Logger.e(ImNewGroupChartActivity.TAG, "members: " + response.members.toString());
            listener.activity.updateGroup(response.name, listener.activity.joinStaffNames(listener.activity.selectedStaffs));
        } else if (response.type == -1) {
            // On failure, groupId carries the reason, which is only logged.
            Logger.e(ImNewGroupChartActivity.TAG, "群组创建失败的原因: " + response.groupId);
            listener.activity.toaster.showLongToast("群组创建失败");
        }
    }
}
