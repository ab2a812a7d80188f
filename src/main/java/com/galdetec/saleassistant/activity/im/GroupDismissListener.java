/*
 * Receives the SDK's response to dissolving a group and reposts its handling to the group detail
 * activity's UI thread through GroupDismissRunnable.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupDismissListener implements GroupResponseListener {
    final ImGroupDetailActivity activity;

    GroupDismissListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        activity.runOnUiThread(new GroupDismissRunnable(this, response));
    }
}
