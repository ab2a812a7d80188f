/*
 * Runnable that scrolls ApproveAddActivity's form to the bottom; as a Runnable it can be posted so
 * the scroll runs after pending layout.
 */
package com.galdetec.saleassistant.activity.platform;

import android.widget.ScrollView;

class ApproveAddScrollTask implements Runnable {

    final ApproveAddActivity activity;

    ApproveAddScrollTask(ApproveAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
