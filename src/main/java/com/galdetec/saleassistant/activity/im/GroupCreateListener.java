/*
 * Receives the SDK's group creation response and reposts its handling to the department select
 * activity's UI thread through GroupCreateRunnable.
 */
package com.galdetec.saleassistant.activity.im;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

class GroupCreateListener implements GroupResponseListener {
    final ImDepartSelectActivity activity;

    GroupCreateListener(ImDepartSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(final GroupInfo response) {
        activity.runOnUiThread(new GroupCreateRunnable(this, response));
    }
}
