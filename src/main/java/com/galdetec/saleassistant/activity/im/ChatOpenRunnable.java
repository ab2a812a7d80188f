/*
 * Runs on the UI thread once a group response arrives and opens the chat screen. It closes the
 * progress dialog, builds a conversation from the stored target, starts ImChatActivity, then
 * finishes the select activity.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.soldarex.sdk.group.GroupInfo;
import com.galdetec.saleassistant.entity.im.Conversation;

class ChatOpenRunnable implements Runnable {
    final ChatOpenListener listener;
    final GroupInfo response;

    ChatOpenRunnable(ChatOpenListener listener, GroupInfo response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();

        Conversation conversation = null;
        // Type 0 keeps the given target name; type -1 still builds a conversation but titles it
        // with the fixed group chat label.
        if (response.type == 0) {
            conversation = listener.activity.buildConversation(listener.targetId, listener.targetName);
        } else if (response.type == -1) {
            conversation = listener.activity.buildConversation(listener.targetId, "群聊");
        }

        // 跳转聊天
        Intent intent = new Intent(listener.activity.context, ImChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("conversation", conversation);

        // Only one payload is forwarded. A parcelable businessData wins, and filePath is copied
        // only when there is no businessData and the path is non-empty.
        if (listener.activity.getIntent().getParcelableExtra("businessData") != null) {
            intent.putExtra("businessData", (Parcelable) listener.activity.getIntent().getParcelableExtra("businessData"));
        } else if (!TextUtils.isEmpty(listener.activity.getIntent().getStringExtra("filePath"))) {
            intent.putExtra("filePath", listener.activity.getIntent().getStringExtra("filePath"));
        }

        listener.activity.startActivity(intent);
        listener.activity.finish();
    }
}
