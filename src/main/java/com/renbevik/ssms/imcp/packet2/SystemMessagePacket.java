/*
 * Holds a system message for a recipient: the constructor fixes the SYS type and stores id, body
 * and timestamp. The JSON body is returned as is and getTransaction returns null.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

/**
 * 系统消息
 */
public class SystemMessagePacket extends MessagePacket {

	public SystemMessagePacket(Object id, String to, String body,
			String timestamp) {
		this.id = id;
		this.to = to;
		type = Type.SYS;
		this.body = body;
		this.timestamp = timestamp;
	}

	@Override
	public void setTransactionId(String id) {
	}

	@Override
	public TransactionId getTransaction() {
		return null;
	}

	@Override
	public String InternalToString() {
		return this.commandBody;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}
}
