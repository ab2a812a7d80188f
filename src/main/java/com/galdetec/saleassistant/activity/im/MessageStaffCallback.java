/*
 * Completes an incoming group message once its sender's staff record arrives. It caches the
 * sender, copies the name and avatar into the message and saves it, then names the conversation
 * from the local IMGroup cache. On a cache miss, the work moves to GroupInfoCallback, which asks
 * the group API. On either path, the conversation is stored as read and the message shown when it
 * belongs to the open chat, or stored as unread otherwise.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.IMGroup;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

class MessageStaffCallback extends SessionResponseHandler {

    final ImChatActivity chatActivity;
    final Message message;

    MessageStaffCallback(ImChatActivity chatActivity, Context context, Message message) {
        super(context);
        this.chatActivity = chatActivity;
        this.message = message;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        // The message parameter is the server's reply text and shadows the field, so the chat
        // message is always reached as this.message.
        super.updateViewOnSuccess(message, data);

        // The staff object is turned back into text and parsed into a Staff entity, which
        // insertOrReplace then caches.
        Staff staff = JSON.parseObject(data.getJSONObject("staff").toJSONString(), Staff.class);
        chatActivity.staffDao.insertOrReplace(staff);
        this.message.setFromName(staff.getRealname());
        this.message.setFromAvatar(staff.getAvatar());
        chatActivity.updateMessageInDB(this.message);

        QueryBuilder<IMGroup> queryBuilder = chatActivity.imGroupDao.queryBuilder();
        // The group id used for the lookup is the message uid.
        queryBuilder.where(IMGroupDao.Properties.groupId.eq(this.message.getUid()));
        List<IMGroup> groups = queryBuilder.list();

        if (groups.size() == 0) {
            chatActivity.imGroupApi.getGroups(this.message.getUid(), new GroupInfoCallback(this, staff));
        } else {
            IMGroup group = groups.get(0);
            Conversation conversation = new Conversation();
            conversation.setStaffId(staff.getId());
            conversation.setUid(this.message.getUid());
            conversation.setOwnerStaffId(chatActivity.currentStaff.getId());
            conversation.setAvatar(null);
            conversation.setIsGroup(1);
            conversation.setLastText(this.message.getContent());
            conversation.setLastTouchTime(this.message.getMsgTime());
            conversation.setAddTime(DateUtils.getInt());
            conversation.setName(group.getGroupName());
            // Read or unread depends only on whether this group is the chat on screen.
            if (this.message.getUid().equals(chatActivity.chatUid)) {
                conversation.setIsUnread(0);
                chatActivity.updateOrInsertConversionInDB(this.message, conversation);
                chatActivity.runOnUiThread(new MessageAddRefreshRunnable(this));
            } else{
                conversation.setIsUnread(1);
                chatActivity.updateOrInsertConversionInDB(this.message, conversation);
            }
        }
    }
}
