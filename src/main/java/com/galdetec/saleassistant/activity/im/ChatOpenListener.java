/*
 * Moves a group SDK response for the department select activity onto the UI thread. onResponse
 * wraps the response in ChatOpenRunnable, which reads the target id and name stored here.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class ChatOpenListener implements GroupResponseListener {
    final ImDepartSelectActivity activity;
    final String targetId, targetName;

    ChatOpenListener(ImDepartSelectActivity activity, String targetId, String targetName) {
        super();
        this.activity = activity;
        this.targetId = targetId;
        this.targetName = targetName;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        this.activity.runOnUiThread(new ChatOpenRunnable(this, response));
    }
}
