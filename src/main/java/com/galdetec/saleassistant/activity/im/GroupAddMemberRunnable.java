/*
 * Reports the add-member result on the UI thread. The dialog is closed first; type 0 then shows a
 * success toast and reloads the groups, and type -1 shows a failure toast.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;

class GroupAddMemberRunnable implements Runnable {
    final GroupAddMemberListener listener;
    final GroupInfo response;

    GroupAddMemberRunnable(GroupAddMemberListener listener, GroupInfo response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        if (response.type == 0) {
            listener.activity.toaster.showLongToast("添加成功");
            listener.activity.loadGroups();
        } else if (response.type == -1) {
            listener.activity.toaster.showLongToast("添加失败");
        }
    }
}
