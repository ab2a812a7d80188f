package com.galdetec.saleassistant.fragment.platform;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the sign-in photo uploader's messages (see UploadMessageSender). Only what 1, the
 * server's reply, is acted on: handleUploadResult takes the image index and goes on to locate and
 * sign in.
 */
class UploadMessageHandler extends Handler {
    final SignListFragment fragment;

    UploadMessageHandler(SignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.handleUploadResult(msg);
        }
    }
}
