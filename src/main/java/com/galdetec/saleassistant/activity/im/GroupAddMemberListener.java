/*
 * Receives the SDK's response to adding group members and hands it to GroupAddMemberRunnable,
 * which runOnUiThread runs on the group detail activity's UI thread.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupAddMemberListener implements GroupResponseListener {
    final ImGroupDetailActivity activity;

    GroupAddMemberListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        activity.runOnUiThread(new GroupAddMemberRunnable(this, response));
    }
}
