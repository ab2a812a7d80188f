/*
 * Handles the group menu action. The owner dissolves the group through deleteGroup, anyone else
 * leaves through quitGroup, and the dialog is dismissed afterwards in both cases.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;

class GroupMenuClickListener implements View.OnClickListener {
    final ImGroupDetailActivity activity;

    GroupMenuClickListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isGroupOwner()) {
            // 解散群
            activity.deleteGroup();
        } else {
            // 退群
            activity.quitGroup();
        }
        activity.dialog.dismiss();
    }
}
