/*
 * Reports the rename result on the UI thread after closing the dialog. Type 0 shows a success
 * toast and sets updateGroupNameFlag; type -1 shows a failure toast and leaves the flag unchanged.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;

class GroupRenameRunnable implements Runnable {
    final GroupRenameListener listener;
    final GroupInfo response;

    GroupRenameRunnable(GroupRenameListener listener, GroupInfo response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        if (response.type == 0) {
            listener.activity.toaster.showLongToast("群组名称修改成功");
            listener.activity.updateGroupNameFlag = true;
        } else if (response.type == -1) {
            listener.activity.toaster.showLongToast("群组名称修改失败");
        }
    }
}
