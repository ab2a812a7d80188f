/*
 * Builds and stores the conversation record for an incoming group message once the group info
 * arrives. For group type 0 the name comes from the JSON description, and the group is also saved
 * locally. If the message belongs to the open chat, the conversation is stored as read and the
 * message is appended to the list on the UI thread. Otherwise it is stored as unread.
 */
package com.galdetec.saleassistant.activity.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;
import com.orhanobut.logger.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.IMGroup;
import com.galdetec.saleassistant.entity.im.Message;

class GroupConversationCallback implements GroupResponseListener {

    final ImChatActivity activity;
    final Staff staff;
    final Message message;

    GroupConversationCallback(ImChatActivity activity, Staff staff, Message message) {
        this.activity = activity;
        this.staff = staff;
        this.message = message;
    }

    @Override
    public void onResponse(GroupInfo groupInfo) {
        Conversation conversation = new Conversation();
        conversation.setStaffId(staff.getId());
        conversation.setUid(message.getUid());
        conversation.setOwnerStaffId(activity.currentStaff.getId());
        conversation.setAvatar(null);
        conversation.setIsGroup(1);
        conversation.setLastText(message.getContent());
        conversation.setLastTouchTime(message.getMsgTime());
        conversation.setAddTime(DateUtils.getInt());

        // Type 0 carries a JSON description with a name; type -1 gets the generic group label; any
        // other type leaves the name unset.
        if (groupInfo.type == 0) {
            try {
                JSONObject desc = JSON.parseObject(groupInfo.description);
                conversation.setName(desc.getString("name"));
                IMGroup group = new IMGroup();
                group.setGroupId(message.getUid());
                group.setGroupName(desc.getString("name"));
                activity.imGroupDao.insertOrReplace(group);
            } catch (JSONException e) {
                Logger.e(e.toString());
                conversation.setName("群聊");
            }
        } else if (groupInfo.type == -1) {
            conversation.setName("群聊");
        }

        // 当前会话：未读数为0，更新会话和界面messages
        // 其他会话：未读数为1，直接更新会话
        if (message.getUid().equals(activity.chatUid)) {
            conversation.setIsUnread(0);
            // step 1 更新会话
            activity.updateOrInsertConversionInDB(message, conversation);

            // step 2 更新界面messages
            activity.runOnUiThread(new GroupMessageAppendRunnable(this));
        } else {
            conversation.setIsUnread(1);
            // 这里只更新会话
            activity.updateOrInsertConversionInDB(message, conversation);
        }
    }
}
