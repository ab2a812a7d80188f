/*
 * Click handler that asks the hosting ImChatActivity to resend the single message it was built
 * with. It does not check the message's status, and it needs chatAdapter.context to be that
 * activity.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.entity.im.Message;

class ResendClickListener implements View.OnClickListener {

    final Message message;

    final ChatMessageAdapter chatAdapter;

    ResendClickListener(ChatMessageAdapter chatAdapter, Message message) {
        this.chatAdapter = chatAdapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // 重发按钮 chatAdapter.context必须是 ImChatActivity
        ((ImChatActivity) chatAdapter.context).resendMessage(message);
    }
}
