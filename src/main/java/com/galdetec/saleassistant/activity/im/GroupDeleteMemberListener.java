/*
 * Receives the SDK's response to removing a group member and hands it to
 * GroupDeleteMemberRunnable, which runOnUiThread runs on the group detail activity's UI thread.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupDeleteMemberListener implements GroupResponseListener {
    final ImGroupDetailActivity activity;

    GroupDeleteMemberListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        activity.runOnUiThread(new GroupDeleteMemberRunnable(this, response));
    }
}
