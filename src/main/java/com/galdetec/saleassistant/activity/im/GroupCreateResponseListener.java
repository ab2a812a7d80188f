/*
 * Receives the group-creation result and passes it to GroupCreateResultRunnable on the UI thread,
 * along with this listener so the runnable can reach the activity.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupCreateResponseListener implements GroupResponseListener {

    final ImNewGroupChartActivity activity;

    GroupCreateResponseListener(ImNewGroupChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GroupInfo groupInfo) {
        activity.runOnUiThread(new GroupCreateResultRunnable(this, groupInfo));
    }
}
