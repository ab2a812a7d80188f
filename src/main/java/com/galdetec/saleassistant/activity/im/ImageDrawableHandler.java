/*
 * Shows one frame of the recording animation on the mic icon for each message received.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Handler;
import android.os.Message;

class ImageDrawableHandler extends Handler {

    final ImChatActivity activity;

    ImageDrawableHandler(ImChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is the frame index and must lie between 0 and recordAnimFrames.length - 1.
        activity.micImage.setImageDrawable(activity.recordAnimFrames[msg.what]);
    }
}
