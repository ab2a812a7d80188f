/*
 * Reacts to chat broadcasts while the chat screen is open, choosing the branch by intent action.
 * Delivery-state actions update the adapter status of the message named by the messageId extra.
 * New single and group messages go to the activity's handlers. Group deletion or update actions
 * carry the group id in the from extra, and cause that group's local data to be removed or
 * refreshed. An unmatched action is ignored once the broadcast has been aborted.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.entity.im.IMGroup;

import de.greenrobot.dao.query.QueryBuilder;

class ChatMessageReceiver extends BroadcastReceiver {

    final ImChatActivity activity;

    ChatMessageReceiver(ImChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Aborted first, so in an ordered broadcast no later receiver gets the intent, whatever
        // its action.
        abortBroadcast();
        String action = intent.getAction();
        String messageId = intent.getStringExtra("messageId");
        if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_FAIL_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 发送失败");
            // Failure sets status 3 with both flags false; every other status update below uses
            // status 2.
            activity.messageAdapter.setMessageStatusById(messageId, 3, false, false, null);
        } else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_SUBMIT_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 已发送到服务器");
            activity.messageAdapter.setMessageStatusById(messageId, 2, false, false, null);
        } else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_RECEIVED_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 接收方已收到");
            // Differs from the submit case only in the second flag; the read case below also sets
            // the first flag.
            activity.messageAdapter.setMessageStatusById(messageId, 2, false, true, null);
        } else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 接收方已读");
            activity.messageAdapter.setMessageStatusById(messageId, 2, true, true, null);
        } else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_SUBMITTED_ACTION")) {
            // Only logged; no message status changes.
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 发送已读回执返回");
        } else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_CHAT_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 收到单聊新消息");
            activity.handleSingleMessage(intent, messageId);
        } else if (action.equals("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_SUBMIT_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 群消息已发送到服务器");
            activity.messageAdapter.setMessageStatusById(messageId, 2, false, false, null);
        } else if (action.equals("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_CHAT_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 收到群聊新消息");
            activity.handleGroupMessage(intent, messageId);
        } else if (action.equals("com.galdetec.xbb.intent.GROUP_GROUP_DELETED_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 群组被删除");
            String gid = intent.getStringExtra("from");
            // The conversation and messages are removed whether or not this group is the open
            // chat.
            activity.deleteConversation(gid);
            activity.deleteMessagesByUid(gid);
            // finish() only schedules the close, so the database cleanup below still runs.
            if (gid.equals(activity.chatUid)) {
                activity.toaster.showLongToast("当前群组被解散了");
                activity.finish();
            }
            QueryBuilder<IMGroup> queryBuilder = activity.imGroupDao.queryBuilder();
            queryBuilder.where(IMGroupDao.Properties.GroupId.eq(gid));
            // Deletes the group row by key only if a query by that group id finds one.
            if (queryBuilder.list().size() != 0) {
                activity.imGroupDao.deleteByKey(gid);
            }
        } else if (action.equals("com.galdetec.xbb.intent.GROUP_GROUP_UPDATE_ACTION")) {
            Logger.e(ImChatActivity.TAG, "聊天界面 MessageReceiver 群信息变化");
            String gid = intent.getStringExtra("from");
            activity.refreshGroupInfo(gid);
        }
    }
}
