/*
 * Click handler for AnnouncementDetailActivity that shows a short fixed toast through the
 * activity's toaster and reads no state from the view.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

class AnnouncementDetailClickListener implements View.OnClickListener {


    final AnnouncementDetailActivity activity;

    AnnouncementDetailClickListener(AnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toaster.showToast("提醒");
    }
}
