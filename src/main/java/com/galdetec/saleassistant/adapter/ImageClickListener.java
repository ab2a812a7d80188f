/*
 * Click handler for an image in a chat message. Depending on the message's direct, status and chat
 * type, it opens the full-size viewer, sends a read notice for an unread single-chat message, or
 * resends the message.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Intent;
import android.view.View;

import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;
import com.galdetec.saleassistant.entity.im.Message;

class ImageClickListener implements View.OnClickListener {

    final String imageUrl;
    final Message message;

    final ChatMessageAdapter chatAdapter;

    ImageClickListener(ChatMessageAdapter chatAdapter, Message message, String imageUrl) {
        this.chatAdapter = chatAdapter;
        this.message = message;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // The viewer opens for direct 1 at any status, or for direct 2 with status 2. imageType is
        // always 0 here.
        if ((message.getDirect() == 2 && message.getStatus() == 2) || (message.getDirect() == 1)) {// 「成功发出」或「接到消息」时点击
            Intent intentImageBig = new Intent(chatAdapter.context, ShowBigImageActivity.class);
            intentImageBig.putExtra("imageUrl", imageUrl);
            intentImageBig.putExtra("imageType", 0);
            chatAdapter.context.startActivity(intentImageBig);
        }

        // The cast requires chatAdapter.context to be an ImChatActivity, or it throws
        // ClassCastException. Right after the notice is sent, the adapter's entry for this message
        // id is updated through setMessageStatusById.
        if (message.getDirect() == 2 && message.getStatus() == 2 && message.getChatType().intValue() == 1
                && !message.getIsAcked()) {//单聊且未读时才发送
            // 发送「消息已读」
            ((ImChatActivity) chatAdapter.context).sendMessageRead(message.getMessageId(), message.getUid());
            chatAdapter.setMessageStatusById(message.getMessageId(), 2, true, true, message.getPath());
        }
        // Direct 2 with status 3 resends the message, and the viewer branch above does not run for
        // this case.
        if (message.getDirect() == 2 && message.getStatus() == 3) {// 重发
            ((ImChatActivity) chatAdapter.context).resendMessage(message);
        }
    }
}
