package com.galdetec.saleassistant.fragment.crm;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the attachment uploader's messages (see UploadMessageSender). Only what 1, the
 * server's reply, is acted on while the fragment is added: it adds the uploaded file as an
 * attachment row.
 */
class UploadResultHandler extends Handler {
    final KnowledgeAddAttachmentFragment fragment;

    UploadResultHandler(KnowledgeAddAttachmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && fragment.isAdded()) {
            KnowledgeAddAttachmentFragment.dispatchUploadResult(fragment, msg);
        }
    }
}
