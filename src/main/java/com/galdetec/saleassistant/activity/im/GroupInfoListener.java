/*
 * Receives the SDK's group info response and reposts its handling to the group detail activity's
 * UI thread through GroupInfoRunnable.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupInfoListener implements GroupResponseListener {
    final ImGroupDetailActivity activity;

    GroupInfoListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        activity.runOnUiThread(new GroupInfoRunnable(this, response));
    }
}
