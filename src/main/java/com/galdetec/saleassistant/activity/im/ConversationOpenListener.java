/*
 * Waits for the group lookup made when a new group chat is opened, and keeps the group id and name
 * so OpenGroupChatRunnable can build the conversation.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class ConversationOpenListener implements GroupResponseListener {

    final ImNewGroupChartActivity activity;
    final String groupId;
    final String groupName;

    ConversationOpenListener(ImNewGroupChartActivity activity, String groupId, String groupName) {
        this.activity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onResponse(GroupInfo groupInfo) {
        // The runnable touches views and starts an activity, so it is posted to the UI thread.
        activity.runOnUiThread(new OpenGroupChatRunnable(this, groupInfo));
    }
}
