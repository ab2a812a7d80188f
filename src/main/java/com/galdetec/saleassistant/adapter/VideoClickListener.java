/*
 * Click handler for a chat video. It first sends a read notice for an unread single-chat message
 * with direct 2 and status 2, then plays the video in VideoPlayerActivity if the file exists
 * locally.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Intent;
import android.view.View;

import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.activity.im.VideoPlayerActivity;
import com.galdetec.saleassistant.entity.im.Message;

class VideoClickListener implements View.OnClickListener {

    final String videoPath;
    final Message msg;

    final ChatMessageAdapter chatAdapter;

    VideoClickListener(ChatMessageAdapter chatAdapter, Message message, String videoPath) {
        this.chatAdapter = chatAdapter;
        this.msg = message;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(View v) {
        // Sending the notice needs chatAdapter.context to be an ImChatActivity. The adapter's
        // entry for the message id is updated right after the notice is sent.
        if (msg.getDirect() == 2 && msg.getStatus() == 2 && msg.getChatType().intValue() == 1 && !msg.getIsAcked()) {//单聊且未读时才发送
            // 发送「消息已读」
            ((ImChatActivity) chatAdapter.context).sendMessageRead(msg.getMessageId(), msg.getUid());
            chatAdapter.setMessageStatusById(msg.getMessageId(), 2, true, true, msg.getPath());
        }
        // A missing file skips playback without any feedback, but the read notice above has
        // already gone out by then.
        if (FileUtils.checkFilePathExists(videoPath)) { // 本地文件存在时才播放
            Intent intent = new Intent(chatAdapter.context, VideoPlayerActivity.class); // 调用自定义的播放器
            intent.putExtra("videoPath", videoPath);
            chatAdapter.context.startActivity(intent);
        }
    }

}
