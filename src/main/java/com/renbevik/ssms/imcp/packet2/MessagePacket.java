/*
 * Holds the fields of a "message" command as plain getters and setters for concrete subclasses:
 * id, message type, sender and receiver, content type, body, timestamps and security level. It
 * also offers a lookup that turns a wire content-type string into a ContentType.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.utils.Logger;

public abstract class MessagePacket extends Packet {
	Logger logger= new Logger("MessagePacket", true);
	/**
	 * Unlike the other fields, the id is an Object, so getId callers must cast to whatever type
	 * the setter was given.
	 */
	Object id;
	Type type;
	String from;
	String to;
	ContentType contentType;
	String body;
	String timestamp;
	String sender;
	int securityLevel;
	int time;

	public MessagePacket() {
		// Passes "message" to Packet as the command name shared by every subclass.
		super("message");
	}

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public ContentType getContent_type() {
		return contentType;
	}

	public void setContent_type(ContentType content_type) {
		this.contentType = content_type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public int getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(int securityLevel) {
		this.securityLevel = securityLevel;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Compares value with equals against nine fixed lowercase names, so matching is case-sensitive
	 * and value must not be null. Any unmatched string, such as "Text" or "sticker", falls back to
	 * TEXT, the same result as "text".
	 */
	public ContentType getContentType(String value) {
		if (value.equals("text")) {
			return ContentType.TEXT;
		}
		if (value.equals("audio")) {
			return ContentType.AUDIO;
		}
		if (value.equals("video")) {
			return ContentType.VIDEO;
		}
		if (value.equals("file")) {
			return ContentType.FILE;
		}
		if (value.equals("image")) {
			return ContentType.IMAGE;
		}
		if (value.equals("expression")) {
			return ContentType.EXPRESSION;
		}
		if (value.equals("locate")) {
			return ContentType.LOCATE;
		}
		if (value.equals("contact")) {
			return ContentType.CONTACT;
		}
		if (value.equals("note")) {
			return ContentType.NOTE;
		}

		return ContentType.TEXT;
	}

	public static enum Type {
		CHAT, SUBMITTED, RECEIVED, ACK, ERROR, SYS, READ, READ_SUBMITTED, READ_RECEIVED, GROUP_CHAT, GROUP_RECEIVED, GROUP_SUBMITTED, GROUP_DELETED, GROUP_DELETED_RECEIVED, GROUP_REMOVED, GROUP_REMOVED_RECEIVED, GROUP_QUIT, GROUP_QUIT_RECEIVED, GROUP_JOIN, GROUP_JOIN_RECEIVED, GROUP_UPDATE, GROUP_UPDATE_RECEIVED, GROUP_INVITED, GROUP_INVITED_RECEIVED, DELETE, DELETE_SUBMITTED, DELETE_RECEIVED, GROUP_DELETE, GROUP_DELETE_SUBMITTED, GROUP_DELETE_RECEIVED, DESTROY, DESTROY_SUBMITTED, DESTORY_RECEIVED, GROUP_READ, GROUP_READ_SUBMITTED, GROUP_READ_RECEIVED, GROUP_DESTRORY, GROUP_DESTROY_SUBMITTED, GROUP_DESTROY_RECEIVED, GROUP_ACK
	}

	/**
	 * The nine strings accepted by getContentType map one to one onto these constants.
	 */
	public static enum ContentType {
		TEXT, IMAGE, AUDIO, VIDEO, FILE, EXPRESSION, LOCATE, CONTACT, NOTE
	}

}
