/*
 * Handles the server reply that describes the sender of a one-to-one message. It stores the sender
 * staff, fills in the message's sender name and avatar, and saves the message. It then builds an
 * unread single conversation named after and pictured with the sender, saves it, broadcasts
 * UPDATE_IM_CONVERSION and shows the message with 1.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.Message;

import org.apache.http.Header;

/** 单聊消息查询回调  -- 查询消息发送员工的信息 */
class StaffMessageHandler extends SessionResponseHandler {
	
	final Message message;
	final MessageReceiver receiver;

	StaffMessageHandler(MessageReceiver receiver, Context context,
			Message message) {
		super(context);
		this.receiver = receiver;
		this.message = message;
	}
	
	@Override
	public void updateViewOnSuccess(String msg, JSONObject rspObj) {
		super.updateViewOnSuccess(msg, rspObj);
		JSONObject staffObj = rspObj.getJSONObject("staff");
		Staff staff = JSON.parseObject(staffObj.toJSONString(), Staff.class);
		// A constraint failure is only logged with its stack trace; the parsed staff is still used
		// below, so the message and conversation are written either way.
		try {
			receiver.staffDao.insertOrReplace(staff);
		} catch (SQLiteConstraintException e) {
			Logger.e(MessageReceiver.TAG, e.getMessage());
			StackTraceElement[] stackTrace = e.getStackTrace();
			for (StackTraceElement stackTraceElement : stackTrace) {
				Logger.e(MessageReceiver.TAG, stackTraceElement.toString());
			}
			Logger.e(MessageReceiver.TAG, "出现了重复的staff插入！");
		}
		// 填充消息发送人名称和头像
		message.setFromName(staff.getRealname());
		message.setFromAvatar(staff.getAvatar());
		// 更新消息
		receiver.updateMessageInDB(message);
		Conversation conversationDB = new Conversation();
		conversationDB.setStaffId(staff.getId());
		conversationDB.setUid(message.getUid());
		conversationDB.setOwnerStaffId(receiver.curStaff.getId());
		// The group paths store a null avatar and pass 2; this conversation instead uses the
		// sender's avatar, isGroup 0 and 1.
		conversationDB.setAvatar(staff.getAvatar());
		conversationDB.setIsGroup(0);
		conversationDB.setIsUnread(1);
		conversationDB.setLastText(message.getContent());
		conversationDB.setName(staff.getRealname());
		conversationDB.setLastTouchTime(message.getMsgTime());
		conversationDB.setAddTime(DateUtils.getInt());
		receiver.updateOrInsertConversionInDB(message, conversationDB);
		Intent conIntent = new Intent();
		conIntent.setAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
		super.context.sendBroadcast(conIntent);
		receiver.showNewMessage(message,
				super.context, 1, conversationDB);
	}
	
	
	/**
	 * A failed request only logs the error message, so the chat message gets no sender details and
	 * no conversation is saved or broadcast.
	 */
	@Override
	public void doOnFailure(int statusCode, Header[] headers, int code,
			String msg, JSONObject errObj) {
		Logger.e(MessageReceiver.TAG, msg);
	}
}
