/*
 * Applies a file download's outcome to one chat row, on the thread whose looper it was created on.
 * What 100 hides the row's progress bar and records status 2 with the saved path. What 101 hides
 * the bar and records status 3 with no path.
 */
package com.galdetec.saleassistant.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galdetec.android.common.log.Logger;

/**
 * 文件消息处理
 */
class FileMessageHandler extends Handler {

    final ChatMessageAdapter owner;

    /**
     * The row whose progress bar was made visible when the download began.
     */
    private MessageViewHolder viewHolder;

    public FileMessageHandler(final ChatMessageAdapter owner, MessageViewHolder viewHolder) {
        super();
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // Read for both codes; the adapter finds the message by this id, not by row position.
        String messageId = bundle.getString("messageId");

        switch (msg.what) {
            case 100:
                String voicePath = bundle.getString("filePath");
                Logger.e(ChatMessageAdapter.TAG, "文件存储路径: " + voicePath);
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
