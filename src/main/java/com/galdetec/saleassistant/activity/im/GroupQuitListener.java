/*
 * Receives the SDK's response to leaving a group and reposts its handling to the group detail
 * activity's UI thread through GroupQuitRunnable.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupQuitListener implements GroupResponseListener {
    final ImGroupDetailActivity activity;

    GroupQuitListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        activity.runOnUiThread(new GroupQuitRunnable(this, response));
    }
}
