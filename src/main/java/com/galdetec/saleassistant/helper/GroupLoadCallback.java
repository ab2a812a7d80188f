/*
 * Finishes the GroupMessageHandler path when the group name is not cached yet. It builds the same
 * unread group conversation as GroupInfoCallback, but reads the message, receiver and context from
 * the handler that created it. It then saves the conversation, broadcasts UPDATE_IM_CONVERSION and
 * shows the message.
 */
package com.galdetec.saleassistant.helper;

import android.content.Intent;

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

/** 群聊消息查询回调 -- 查询会话群聊名称 */
class GroupLoadCallback implements GroupResponseListener {
	
	/**
	 * Sender staff already parsed and stored by the handler.
	 */
	final Staff staff;
	/**
	 * Source of the message, receiver and context; all three are final fields of the handler.
	 */
	final GroupMessageHandler handler;

	GroupLoadCallback(GroupMessageHandler handler, Staff staff) {
		this.handler = handler;
		this.staff = staff;
	}

	@Override
	public void onResponse(GroupInfo groupInfo) {
		Conversation conversationDB = new Conversation();
		conversationDB.setStaffId(staff.getId());
		conversationDB.setUid(handler.message.getUid());
		conversationDB.setOwnerStaffId(handler.receiver.curStaff.getId());
		conversationDB.setAvatar(null);
		conversationDB.setIsGroup(1);
		conversationDB.setIsUnread(1);
		conversationDB.setLastText(handler.message.getContent());
		conversationDB.setLastTouchTime(handler.message.getMsgTime());
		conversationDB.setAddTime(DateUtils.getInt());
		if (groupInfo.type == 0) {
			try {
				// A JSONException here falls back to 群聊 and skips caching, so the next message
				// from this group queries again.
				JSONObject jsonObj = JSON.parseObject(groupInfo.description);
				conversationDB.setName(jsonObj.getString("name"));
				// 同时缓存群组名称到数据库
				IMGroup imGroup = new IMGroup();
				imGroup.setGroupId(handler.message.getUid());
				imGroup.setGroupName(jsonObj.getString("name"));
				handler.receiver.imGroupDao.insertOrReplace(imGroup);
			} catch (JSONException e) {
				Logger.e(e.toString());
				conversationDB.setName("群聊");
			}
		} else if (groupInfo.type == -1) {
			conversationDB.setName("群聊");
		}
		handler.receiver.updateOrInsertConversionInDB(handler.message, conversationDB);
		Intent conIntent = new Intent();
		conIntent.setAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
		handler.context.sendBroadcast(conIntent);
		// showNewMessage runs last, after the conversation is stored and the broadcast is sent.
		handler.receiver.showNewMessage(handler.message,
				handler.context, 2, conversationDB);
	}
}
