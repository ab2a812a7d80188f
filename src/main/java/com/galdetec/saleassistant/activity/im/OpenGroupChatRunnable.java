/*
 * Opens the chat screen for a group after its lookup returns, then closes the group-creation
 * screen. It builds the conversation, picks which pending content to pass along, and starts
 * ImChatActivity as chat type 2.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.soldarex.sdk.group.GroupInfo;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.entity.im.Conversation;

class OpenGroupChatRunnable implements Runnable {

    final ConversationOpenListener listener;
    final GroupInfo response;

    OpenGroupChatRunnable(ConversationOpenListener listener, GroupInfo response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        Conversation conversation = null;
        // Success uses the chosen group name and failure the generic group chat label; any other
        // type leaves the conversation extra null.
        if (response.type == 0) {
            conversation = listener.activity.buildConversation(listener.groupId, listener.groupName);
        } else if (response.type == -1) {
            conversation = listener.activity.buildConversation(listener.groupId, "群聊");
        }

        Intent intent = new Intent(listener.activity.context, ImChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("conversation", conversation);
        // An empty messageContent gets an announcement that the current user created the group.
        // For intentTag 2003 the later put under the same key replaces that announcement.
        if (StringUtils.isEmpty(listener.activity.messageContent)) {
            intent.putExtra("messageContent", listener.activity.application.getCurUser().getRealname() + "创建了群聊");
        }
        if (listener.activity.intentTag == 2003) {
            intent.putExtra("messageContent", listener.activity.messageContent);
        } else if (listener.activity.getIntent().getParcelableExtra("businessData") != null) {
            intent.putExtra("businessData", (Parcelable) listener.activity.getIntent().getParcelableExtra("businessData"));
        } else if (!TextUtils.isEmpty(listener.activity.getIntent().getStringExtra("filePath"))) {
            intent.putExtra("filePath", listener.activity.getIntent().getStringExtra("filePath"));
        }
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }
}
