/*
 * Applies a voice download's outcome to a chat row, on the thread it was created on. What 100
 * hides the progress bar and records status 2 with the path under voicePath. What 101 hides the
 * bar and records status 3 with no path. Any other code is ignored.
 */
package com.galdetec.saleassistant.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galdetec.android.common.log.Logger;

/**
 * 语音消息处理
 *
 */
class VoiceMessageHandler extends Handler {

    final ChatMessageAdapter owner;

    private MessageViewHolder viewHolder;

    public VoiceMessageHandler(final ChatMessageAdapter owner, MessageViewHolder viewHolder) {
        super();
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String messageId = bundle.getString("messageId");

        switch (msg.what) {
            case 100:
                // Senders must use the key voicePath; a missing key yields null, which is then
                // passed on as the path.
                String voicePath = bundle.getString("voicePath");
                Logger.e(ChatMessageAdapter.TAG, "语音存储路径: " + voicePath);
                // INVISIBLE keeps the bar's space in the layout, unlike the GONE the file click
                // listener uses.
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                owner.setMessageStatusById(messageId, 2, false, true, voicePath);
                break;
            case 101:
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                owner.setMessageStatusById(messageId, 3, false, true, null);
                break;
            default:
                break;
        }
    }
}
