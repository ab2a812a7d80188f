/*
 * Handler that animates the recording microphone icon of CustomerVisitAddActivity. Each message's
 * what field selects a frame from recordAnimFrames, so it must lie within the array's bounds.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Handler;
import android.os.Message;

class CustomerVisitImageHandler extends Handler {

    final CustomerVisitAddActivity activity;

    CustomerVisitImageHandler(CustomerVisitAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.micImage.setImageDrawable(this.activity.recordAnimFrames[(message.what)]);
    }
}
