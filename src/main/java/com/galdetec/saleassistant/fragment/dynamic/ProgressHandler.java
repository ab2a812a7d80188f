/*
 * Applies the values sent by ProgressAnimThread to DynamicFragment's bar; it handles only messages
 * whose what is 0, and their obj must be an Integer.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final DynamicFragment owner;

    ProgressHandler(DynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.progressBar.setProgress((Integer) msg.obj);
        }
    }
}
