/*
 * Reports the member removal result on the UI thread. The dialog is closed first; type 0 then
 * shows a success toast and reloads the groups, and type -1 shows a failure toast.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;

class GroupDeleteMemberRunnable implements Runnable {
    final GroupDeleteMemberListener listener;
    final GroupInfo response;

    GroupDeleteMemberRunnable(GroupDeleteMemberListener listener, GroupInfo response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        if (response.type == 0) {
            listener.activity.toaster.showLongToast("删除成功");
            listener.activity.loadGroups();
        } else if (response.type == -1) {
            listener.activity.toaster.showLongToast("删除失败");
        }
    }
}
