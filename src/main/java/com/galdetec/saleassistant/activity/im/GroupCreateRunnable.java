/*
 * Handles a group creation result on the UI thread. After the dialog closes, type 0 logs the new
 * group's id and members and passes the id, with the activity's selected name, to updateGroup;
 * type -1 shows a failure toast.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.galdetec.android.common.log.Logger;

class GroupCreateRunnable implements Runnable {
    final GroupCreateListener listener;
    final GroupInfo response;

    GroupCreateRunnable(GroupCreateListener listener, GroupInfo response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();

        if (response.type == 0) {
            Logger.e(ImDepartSelectActivity.TAG, "groupId: " + response.groupId);
            Logger.e(ImDepartSelectActivity.TAG, "members: " + response.members.toString());

            // selectedName is read from the activity when this runs, not when creation was
            // requested.
            listener.activity.updateGroup(response.groupId, listener.activity.selectedName);

        } else if (response.type == -1) {

            // On failure, the reason is only logged.
            Logger.e(ImDepartSelectActivity.TAG, "群组创建失败的原因: " + response.reason);
            listener.activity.toaster.showLongToast("群组创建失败");
        }
    }
}
