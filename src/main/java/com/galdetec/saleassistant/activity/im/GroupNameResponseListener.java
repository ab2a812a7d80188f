/*
 * Receives group info requested for one group id and hands it, together with that id, to
 * GroupNameUpdateRunnable on the chat activity's UI thread, where the name is applied.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupNameResponseListener implements GroupResponseListener {

    final ImChatActivity activity;
    final String groupId;

    GroupNameResponseListener(ImChatActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void onResponse(GroupInfo groupInfo) {
        activity.runOnUiThread(new GroupNameUpdateRunnable(this, groupInfo));
    }
}
