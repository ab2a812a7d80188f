/*
 * Message is the Parcelable storage form of a chat message. It uses flat uid, name and avatar
 * fields for both sides and integer codes for direction, status, chat type and content type. The
 * short constructors default isListened to false and path to an empty string. createSendMessage
 * fills the sender from a Staff and assigns a UUID. writeToParcel and the private Parcel
 * constructor must keep the same order over all 20 fields.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.entity.Staff;

import java.util.UUID;

/**
 * 消息实体
 */
public class Message implements Parcelable {
	/**
	 * Set to a random UUID string by createSendMessage. Other constructors leave it to the caller.
	 */
	private String messageId;
	/** 员工唯一id */
	private int ownerStaffId;
	/** 唯一标示 */
	private String uid;
	/** 发送人 */
	private String fromUid;
	/** 接收人 */
	private String toUid;
	/** 发送人 名 */
	private String fromName;
	/** 接收人 名 */
	private String toName;
	/** 发送人 头像 */
	private String fromAvatar;
	/** 接收人 头像 */
	private String toAvatar;
	/** 消息方向，1发送 */
	private Integer direct;
	/** 消息状态 */
	private Integer status;
	/**
	 * Boxed Booleans, so null stays distinct from false. isAcked and isDelivered remain null
	 * unless set.
	 */
	private Boolean isAcked;
	private Boolean isDelivered;
	private Boolean isListened;
	/** 聊天类型 */
	private Integer chatType;
	/** 消息文本体 */
	private String content;
	private String path;
	private Integer security;
	/** 消息类型 */
	private Integer contentType;
	/** 消息时间 */
	private Integer msgTime;

	/**
	 * isListened and path get non-null defaults here, unlike the all-field constructor.
	 */
	public Message(){
		this.isListened = false; this.path="";
	}

	/**
	 * msgTime is stamped from DateUtils.getInt() at creation. direct, status and chatType remain
	 * null.
	 */
	public Message(int contentType){
		this.isListened = false; this.path="";
		this.contentType = contentType;
		this.msgTime = DateUtils.getInt();
	}

	/**
	 * Copies every argument as given, so isListened and path may be null here, unlike the shorter
	 * constructors.
	 */
	public Message(String messageId, int ownerStaffId, String uid,
	               String fromUid, String toUid, String fromName, String toName,
	               String fromAvatar, String toAvatar, Integer direct,
	               Integer status, Boolean isAcked, Boolean isDelivered, Boolean isListened,
	               Integer chatType, String content, String path, Integer security,
	               Integer contentType, Integer msgTime) {
		this.messageId = messageId;
		this.ownerStaffId = ownerStaffId;
		this.uid = uid;
		this.fromUid = fromUid;
		this.toUid = toUid;
		this.fromName = fromName;
		this.toName = toName;
		this.fromAvatar = fromAvatar;
		this.toAvatar = toAvatar;
		this.direct = direct;
		this.status = status;
		this.isAcked = isAcked;
		this.isDelivered = isDelivered;
		this.isListened = isListened;
		this.chatType = chatType;
		this.content = content;
		this.path = path;
		this.security = security;
		this.contentType = contentType;
		this.msgTime = msgTime;
	}

	/**
	 * direct = 1 marks a sent message, following the field's own comment. fromUid comes from the
	 * staff's mobile, not an id. A null staff throws IllegalArgumentException with no message
	 * before any id is generated. The recipient fields are left for the caller, and ownerStaffId
	 * stays 0.
	 */
	public static Message createSendMessage(int contentType, Staff staff){
		Message msg = new Message(contentType);
		msg.direct = 1;
		if (null != staff) {
			msg.setFromUid(staff.getMobile());
			msg.setFromName(staff.getRealname());
			msg.setFromAvatar(staff.getAvatar());
		}else {
			throw new IllegalArgumentException();
		}
		String uuid = UUID.randomUUID().toString();
		msg.setMessageId(uuid);
		return msg;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getOwnerStaffId() {
		return ownerStaffId;
	}

	public void setOwnerStaffId(int ownerStaffId) {
		this.ownerStaffId = ownerStaffId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public String getToUid() {
		return toUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getFromAvatar() {
		return fromAvatar;
	}

	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}

	public String getToAvatar() {
		return toAvatar;
	}

	public void setToAvatar(String toAvatar) {
		this.toAvatar = toAvatar;
	}

	public Integer getDirect() {
		return direct;
	}

	public void setDirect(Integer direct) {
		this.direct = direct;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Boolean getIsAcked() {
		return isAcked;
	}

	public void setIsAcked(Boolean isAcked) {
		this.isAcked = isAcked;
	}

	public Boolean getIsDelivered() {
		return isDelivered;
	}

	public void setIsDelivered(Boolean isDelivered) {
		this.isDelivered = isDelivered;
	}

	public Boolean getIsListened() {
		return isListened;
	}

	public void setIsListened(Boolean isListened) {
		this.isListened = isListened;
	}

	public Integer getChatType() {
		return chatType;
	}

	public void setChatType(Integer chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getSecurity() {
		return security;
	}

	public void setSecurity(Integer security) {
		this.security = security;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public Integer getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Integer msgTime) {
		this.msgTime = msgTime;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings use writeString and boxed values use writeValue, which keeps nulls. ownerStaffId
		// is a primitive and uses writeInt. Adding a field means adding it at the same position
		// here and in the Parcel constructor.
		dest.writeString(this.messageId);
		dest.writeInt(this.ownerStaffId);
		dest.writeString(this.uid);
		dest.writeString(this.fromUid);
		dest.writeString(this.toUid);
		dest.writeString(this.fromName);
		dest.writeString(this.toName);
		dest.writeString(this.fromAvatar);
		dest.writeString(this.toAvatar);
		dest.writeValue(this.direct);
		dest.writeValue(this.status);
		dest.writeValue(this.isAcked);
		dest.writeValue(this.isDelivered);
		dest.writeValue(this.isListened);
		dest.writeValue(this.chatType);
		dest.writeString(this.content);
		dest.writeString(this.path);
		dest.writeValue(this.security);
		dest.writeValue(this.contentType);
		dest.writeValue(this.msgTime);
	}

	/**
	 * Reads follow the exact write order. A mismatch would shift later values and break the
	 * Integer and Boolean casts.
	 */
	private Message(Parcel in) {
		this.messageId = in.readString();
		this.ownerStaffId = in.readInt();
		this.uid = in.readString();
		this.fromUid = in.readString();
		this.toUid = in.readString();
		this.fromName = in.readString();
		this.toName = in.readString();
		this.fromAvatar = in.readString();
		this.toAvatar = in.readString();
		this.direct = (Integer) in.readValue(Integer.class.getClassLoader());
		this.status = (Integer) in.readValue(Integer.class.getClassLoader());
		this.isAcked = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.isDelivered = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.isListened = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.chatType = (Integer) in.readValue(Integer.class.getClassLoader());
		this.content = in.readString();
		this.path = in.readString();
		this.security = (Integer) in.readValue(Integer.class.getClassLoader());
		this.contentType = (Integer) in.readValue(Integer.class.getClassLoader());
		this.msgTime = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android's Parcelable contract looks up this static CREATOR field to rebuild Message
	 * instances from a Parcel.
	 */
	public static final Parcelable.Creator<Message> CREATOR = new MessageCreator();

}
