/*
 * In-memory message model, not Parcelable, built through the two static factories. The factories
 * stamp the direction and fill the local user from the application's current user. Sender and
 * receiver are kept as IMUser objects but read and written as plain username strings.
 */
package com.galdetec.saleassistant.entity.im;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.User;

import java.util.UUID;

public class IMMessage {

	public enum Type{
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD;
	}

	public enum Direct{
		SEND, RECEIVE;
	}

	public enum Status{
		SUCCESS, FAIL, INPROGRESS, CREATE;
	}

	public enum ChatType{
		CHAT, GROUP_CHAT;
	}

	private static final String TAG = IMMessage.class.getSimpleName();

	private Type type;
	public Direct direction;
	/**
	 * Every new message starts in CREATE until a caller changes it.
	 */
	public Status status = Status.CREATE;

	private String msgId;

	private IMUser from;
	private IMUser to;
	
	private long msgTime;
	private MessageBody body;
	public boolean acked = false;
	public boolean delivered = false;
	/**
	 * transient, so Java serialization skips it.
	 */
	public transient int progress = 0;

	public boolean isListened() {
		return listened;
	}

	public void setListened(boolean listened) {
		this.listened = listened;
	}

	private boolean listened;

	private ChatType chatType = ChatType.CHAT;

	/**
	 * Package-private, so outside code must use the factories. msgTime is the creation time in
	 * epoch milliseconds.
	 */
	IMMessage(Type type){
		this.type = type;
		this.msgTime = System.currentTimeMillis();
	}

	/**
	 * If no user is logged in, the sender is an IMUser with no id, username or nick set. Only sent
	 * messages get a random UUID as msgId, and the receiver is left unset.
	 */
	public static IMMessage createSendMessage(Type type){
		IMMessage msg = new IMMessage(type);
		msg.direction = Direct.SEND;
		User user = SaleAssistantApplication.getInstance().getCurUser();
		IMUser u = new IMUser();
		if (null != user) {
			u.setImUserId(String.valueOf(user.getId()));
			u.setUsername(user.getMobile());
			u.setNick(user.getRealname());
		}
		msg.from = u;
		String uuid = UUID.randomUUID().toString();
		msg.setMsgId(uuid);
		return msg;
	}

	/**
	 * The same IMUser instance is used as both from and to, describing the current user. msgId
	 * stays null until setMsgId is called.
	 */
	public static IMMessage createReceiveMessage(Type type){
		IMMessage message = new IMMessage(type);
		message.direction = Direct.RECEIVE;
		User user = SaleAssistantApplication.getInstance().getCurUser();
		IMUser u = new IMUser();
		if (null != user) {
			u.setImUserId(String.valueOf(user.getId()));
			u.setUsername(user.getMobile());
			u.setNick(user.getRealname());
		}
		message.from = u;
		message.to = u;
		return message;
	}

	/**
	 * Returns only the username, or null when no sender was ever set.
	 */
	public String getFrom() {
		return from == null ? null : from.username;
	}

	public void setFrom(String from) {
		IMUser u = new IMUser();
		u.setUsername(from);
		this.from = u;
	}

	public void setTo(String to) {
		IMUser u = new IMUser();
		u.setUsername(to);
		this.to = u;
	}

	public String getTo(){
		return to == null ? null : to.username;
	}

	/**
	 * A target containing '@' is logged as an error but still replaces to, with an IMUser that has
	 * no username. A null target throws NullPointerException at contains.
	 */
	public void setReceipt(String to){
		IMUser u = new IMUser();
		if (to.contains("@")) Logger.e(TAG, "error wrong uesrname format:" + to);
		else u.setUsername(to);
		this.to = u;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setBody(MessageBody body) {
		this.body = body;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
}
