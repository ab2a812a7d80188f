/*
 * Completes an incoming single-chat message once the sender's staff record arrives from the
 * server. The staff object is cached, and the message gets the sender's name and avatar and is
 * saved again. The chat's conversation is then written as unread, with the staff's name and avatar
 * and the message's text and time.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.Message;

class StaffInfoResponseHandler extends SessionResponseHandler {
    final ImChatActivity activity;
    final Message message;

    StaffInfoResponseHandler(ImChatActivity activity, Context context, Message message) {
        super(context);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void updateViewOnSuccess(String content, JSONObject jsonObject) {
        super.updateViewOnSuccess(content, jsonObject);
        // The nested staff object is serialised back to a string and parsed into a Staff entity
        // with fastjson.
        Staff staff = JSON.parseObject(jsonObject.getJSONObject("staff").toJSONString(), Staff.class);
        activity.staffDao.insertOrReplace(staff);
        message.setFromName(staff.getRealname());
        message.setFromAvatar(staff.getAvatar());
        activity.updateMessageInDB(message);

        Conversation conversation = new Conversation();
        conversation.setStaffId(staff.getId());
        conversation.setUid(message.getUid());
        conversation.setOwnerStaffId(activity.currentStaff.getId());
        conversation.setAvatar(staff.getAvatar());
        conversation.setIsGroup(0);
        // Always stored as unread, unlike the group path, which checks whether the chat is open.
        conversation.setIsUnread(1);
        conversation.setLastText(message.getContent());
        conversation.setName(staff.getRealname());
        conversation.setLastTouchTime(message.getMsgTime());
        conversation.setAddTime(DateUtils.getInt());
        activity.updateOrInsertConversionInDB(message, conversation);
    }
}
