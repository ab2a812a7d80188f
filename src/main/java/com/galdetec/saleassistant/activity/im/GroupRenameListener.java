/*
 * Receives the SDK's response to renaming a group and reposts its handling to the group detail
 * activity's UI thread through GroupRenameRunnable.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupRenameListener implements GroupResponseListener {
    final ImGroupDetailActivity activity;

    GroupRenameListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        activity.runOnUiThread(new GroupRenameRunnable(this, response));
    }
}
