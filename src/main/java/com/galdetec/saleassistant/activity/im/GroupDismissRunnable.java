/*
 * Completes dissolving a group on the UI thread. On type 0 the local conversation and messages for
 * the group id are removed, exitGroupFlag is set and the activity finishes with a result; type -1
 * only shows a toast.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;

class GroupDismissRunnable implements Runnable {
    final GroupDismissListener listener;
    final GroupInfo response;

    GroupDismissRunnable(GroupDismissListener listener, GroupInfo response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        if (response.type == 0) {
            listener.activity.initDatabase(listener.activity.context, "xbb", null);
            // 删除会话列表
            listener.activity.deleteConversation(listener.activity.groupId);
            // 删除消息记录
            listener.activity.clearMessages(listener.activity.groupId);

            // The flag is set before finishWithResult, so it is already true when that call runs.
            listener.activity.exitGroupFlag = true;
            listener.activity.finishWithResult();
        } else if (response.type == -1) {
            listener.activity.toaster.showLongToast("删除群组失败");
        }
    }
}
