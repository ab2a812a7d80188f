/*
 * Completes handling of an incoming group message once the group's details arrive. It builds an
 * unread group conversation for the message's uid and names it from the "name" field of the JSON
 * group description, caching that name as an IMGroup, or falls back to 群聊. It then saves the
 * conversation through the receiver, broadcasts UPDATE_IM_CONVERSION and shows the new message.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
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
import com.galdetec.saleassistant.entity.im.Message;

/** 群组信息查询回调 */
class GroupInfoCallback implements GroupResponseListener {
	
	final Context context;
	final MessageReceiver receiver;
	/**
	 * The message sender, stored as the conversation's staff id; receiver.curStaff supplies the
	 * owner.
	 */
	final Staff staff;
	final Message message;

	GroupInfoCallback(MessageReceiver receiver, Staff staff, Message message, Context context) {
		this.receiver = receiver;
		this.staff = staff;
		this.message = message;
		this.context = context;
	}

	@Override
	public void onResponse(GroupInfo groupInfo) {
		Conversation conversationDB = new Conversation();
		conversationDB.setStaffId(staff.getId());
		conversationDB.setUid(message.getUid());
		conversationDB.setOwnerStaffId(receiver.curStaff.getId());
		conversationDB.setAvatar(null);
		conversationDB.setIsGroup(1);
		conversationDB.setIsUnread(1);
		conversationDB.setLastText(message.getContent());
		conversationDB.setLastTouchTime(message.getMsgTime());
		conversationDB.setAddTime(DateUtils.getInt());
		// Types other than 0 and -1 leave the name unset; type 0 also caches the parsed name,
		// which lets GroupMessageHandler skip this query for later messages.
		if (groupInfo.type == 0) {
			try {
				JSONObject jsonObj = JSON.parseObject(groupInfo.description);
				conversationDB.setName(jsonObj.getString("name"));
				// 同时缓存群组名称到数据库
				IMGroup imGroup = new IMGroup();
				imGroup.setGroupId(message.getUid());
				imGroup.setGroupName(jsonObj.getString("name"));
				receiver.imGroupDao.insertOrReplace(imGroup);
			} catch (JSONException e) {
				Logger.e(e.toString());
				conversationDB.setName("群聊");
			}
		} else if (groupInfo.type == -1) {
			conversationDB.setName("群聊");
		}
		receiver.updateOrInsertConversionInDB(message, conversationDB);
		Intent conIntent = new Intent();
		conIntent.setAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
		context.sendBroadcast(conIntent);
		// The 2 matches the other group paths, while the single-chat handler passes 1; the
		// broadcast goes out before the message is shown.
		receiver.showNewMessage(message,
				context, 2, conversationDB);
	}
}
