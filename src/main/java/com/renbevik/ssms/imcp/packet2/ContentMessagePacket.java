/*
 * Holds a received or stored content message: both constructors only copy their arguments into the
 * inherited fields, and the second also records the sender. getTransaction returns null and
 * setTransactionId ignores its argument, so no transaction is tracked.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

/**
 * 消息内容型
 */
public class ContentMessagePacket extends MessagePacket {

	public ContentMessagePacket( Object id, Type type, String from, String to,
			String contentType, String body, String timestamp, int securityLevel, int time) {
		this.id = id;
		this.type = type;
		this.from = from;
		this.to = to;
		// The content-type string is converted by the inherited getContentType before it is
		// stored.
		this.contentType = getContentType(contentType);
		this.body = body;
		this.timestamp = timestamp;
		this.securityLevel = securityLevel;
		this.time = time;	
	}

	public ContentMessagePacket( Object id, Type type, String from, String to,
			String contentType, String body, String timestamp, String sender, int securityLevel, int time) {
		this.id = id;
		this.type = type;
		this.from = from;
		this.to = to;
		this.contentType = getContentType(contentType);
		this.body = body;
		this.timestamp = timestamp;
		this.sender = sender;
		this.securityLevel = securityLevel;
		this.time = time;	
	}

	@Override
	public void setTransactionId(String id) {
	}

	@Override
	public TransactionId getTransaction() {
		return null;
	}

	/**
	 * Returns the inherited commandBody as is; this class never assigns it.
	 */
	@Override
	public String InternalToString() {
		return this.commandBody;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}
}
