package com.galdetec.saleassistant.activity.mine;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the avatar uploader's messages (see UploadMessageSender). Only what 1, the server's
 * reply, is acted on: it goes to handleUploadResult, which stores the returned fileIndex as the
 * avatar for the next save.
 */
class UploadHandler extends Handler {
    final PersonalSettingActivity activity;

    UploadHandler(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 2 (started) and 3 (progress) need nothing: the progress dialog is already showing.
        if (msg.what == 1) {
            activity.handleUploadResult(msg);
        }
    }
}
