/*
 * Completes an incoming group message when the group is not yet cached locally. It builds the
 * Conversation row from the message and its sender, takes the name from the server's group info,
 * caches that name in the IMGroup table, and stores the row. When the message belongs to the chat
 * on screen, it also posts GroupAddRefreshRunnable to show the message.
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

class GroupInfoCallback implements GroupResponseListener {

    final MessageStaffCallback parent;
    final Staff staff;

    GroupInfoCallback(MessageStaffCallback parent, Staff staff) {
        this.parent = parent;
        this.staff = staff;
    }

    @Override
    public void onResponse(GroupInfo groupInfo) {
        Conversation conversation = new Conversation();
        // staffId is the sender, while ownerStaffId is the activity's current staff member.
        conversation.setStaffId(staff.getId());
        conversation.setUid(parent.message.getUid());
        conversation.setOwnerStaffId(parent.chatActivity.currentStaff.getId());
        conversation.setAvatar(null);
        conversation.setIsGroup(1);
        conversation.setLastText(parent.message.getContent());
        conversation.setLastTouchTime(parent.message.getMsgTime());
        conversation.setAddTime(DateUtils.getInt());

        // Any type other than 0 or -1 leaves the name unset.
        if (groupInfo.type == 0) {
            try {
                // The name is read from a JSON object in description. For example, a name field of
                // Sales names both the conversation and the cached IMGroup Sales.
                JSONObject jo = JSON.parseObject(groupInfo.description);
                conversation.setName(jo.getString("name"));

                IMGroup group = new IMGroup();
                group.setGroupId(parent.message.getUid());
                group.setGroupName(jo.getString("name"));
                parent.chatActivity.imGroupDao.insertOrReplace(group);
            } catch (JSONException e) {
                Logger.e(e.toString());
                conversation.setName("群聊");
            }
        } else if (groupInfo.type == -1) {
            // On failure the generic label is used and no IMGroup row is written.
            conversation.setName("群聊");
        }

        // A message for the open chat is stored as read and shown at once; any other message is
        // stored as unread.
        if (parent.message.getUid().equals(parent.chatActivity.chatUid)) {
            conversation.setIsUnread(0);
            parent.chatActivity.updateOrInsertConversionInDB(parent.message, conversation);
            parent.chatActivity.runOnUiThread(new GroupAddRefreshRunnable(this));
        } else {
            conversation.setIsUnread(1);
            parent.chatActivity.updateOrInsertConversionInDB(parent.message, conversation);
        }
    }
}
