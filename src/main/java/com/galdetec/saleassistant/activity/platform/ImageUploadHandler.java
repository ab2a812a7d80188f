package com.galdetec.saleassistant.activity.platform;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the photo and voice uploader's messages (see UploadMessageSender). Only what 1, the
 * server's reply, is acted on: handleUploadResult adds the uploaded photo or keeps the voice
 * reference for the visit.
 */
class ImageUploadHandler extends Handler {
    final CustomerVisitAddActivity activity;

    ImageUploadHandler(CustomerVisitAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.handleUploadResult(msg);
        }
    }
}
