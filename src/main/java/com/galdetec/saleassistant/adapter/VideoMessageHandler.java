/*
 * Applies a video download's outcome to a chat row, on the thread it was created on. What 100
 * hides the progress bar and records status 2 with the path read from videoPath. What 101 hides
 * the bar and records status 3 with no path. It matches the file and voice handlers except for the
 * bundle key it reads.
 */
package com.galdetec.saleassistant.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galdetec.android.common.log.Logger;

/**
 * 视频消息处理
 *
 */
class VideoMessageHandler extends Handler {

    final ChatMessageAdapter owner;

    private com.galdetec.saleassistant.adapter.MessageViewHolder viewHolder;

    public VideoMessageHandler(final ChatMessageAdapter owner, com.galdetec.saleassistant.adapter.MessageViewHolder viewHolder) {
        super();
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // Read for both codes; the adapter updates the message by this id.
        String messageId = bundle.getString("messageId");

        switch (msg.what) {
            case 100:
                // Senders must use the key videoPath; a missing key yields null, which is then
                // passed on as the path.
                String videoPath = bundle.getString("videoPath");
                Logger.e(ChatMessageAdapter.TAG, "视频存储路径: " + videoPath);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                owner.setMessageStatusById(messageId, 2, false, true, videoPath);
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
