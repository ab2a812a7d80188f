/*
 * Handles the server reply that describes the sender of a group message. It stores the sender
 * staff, fills in the message's sender name and avatar, and saves the message. It then names the
 * conversation from the cached IMGroup row or, when none exists, hands off to GroupLoadCallback
 * through a group query. Both routes end by saving an unread group conversation, broadcasting
 * UPDATE_IM_CONVERSION and showing the message with 2.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.IMGroup;
import com.galdetec.saleassistant.entity.im.Message;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 群聊消息查询回调 -- 查询消息员工信息 */
class GroupMessageHandler extends SessionResponseHandler {
	
	final Message message;
	final MessageReceiver receiver;

	GroupMessageHandler(MessageReceiver receiver, Context context,
			Message message) {
		super(context);
		this.receiver = receiver;
		this.message = message;
	}
	
	@Override
	public void updateViewOnSuccess(String msg, JSONObject rspObj) {
		// The superclass runs first; this override then expects a "staff" object in the reply.
		super.updateViewOnSuccess(msg, rspObj);
		JSONObject staffObj = rspObj.getJSONObject("staff");
		Staff staff = JSON.parseObject(staffObj.toJSONString(), Staff.class);
		receiver.staffDao.insertOrReplace(staff);
		// 填充消息发送人名称和头像
		message.setFromName(staff.getRealname());
		message.setFromAvatar(staff.getAvatar());
		// 更新消息
		receiver.updateMessageInDB(message);
		// 查询群组名称
		QueryBuilder<IMGroup> imGroupQB = receiver.imGroupDao.queryBuilder();
		imGroupQB.where(IMGroupDao.Properties.groupId.eq(message.getUid()));
		List<IMGroup> list = imGroupQB.list();
		// On a cache miss the rest of the work moves to GroupLoadCallback, which uses this handler
		// to reach the message, receiver and context.
		if (list.size() == 0) {
			receiver.groupClient.getGroups(message.getUid(), new GroupLoadCallback(this, staff));
		} else {
			// Only the first cached row for the uid is used.
			IMGroup imGroup = list.get(0);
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
			conversationDB.setName(imGroup.getGroupName());
			receiver.updateOrInsertConversionInDB(message, conversationDB);
			Intent conIntent = new Intent();
			conIntent.setAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
			// The broadcast comes before showNewMessage, as on the callback path.
			super.context.sendBroadcast(conIntent);
			receiver.showNewMessage(message,
					super.context, 2, conversationDB);
		}
	}
}
