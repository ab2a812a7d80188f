/*
 * After the user confirms, clears the group's stored conversation text and messages and sets
 * clearRecordFlag, then closes the dialog and shows a confirmation toast.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final ImGroupDetailActivity activity;

    ClearHistoryClickListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 清除对应的聊天记录
        activity.initDatabase(activity.context, "xbb", null);
        activity.clearConversationText(activity.groupId);
        activity.clearMessages(activity.groupId);

        activity.clearRecordFlag = true;

        activity.dialog.dismiss();
        activity.toaster.showLongToast("聊天记录已清空");
    }
}
