/*
 * Stores the fields of a group delete message, including the original sender and a timestamp,
 * without composing anything. InternalToString returns commandBody unchanged.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class GroupDeleteRawPacket extends MessagePacket {

	public GroupDeleteRawPacket(String from, String to ,String sender,
			Object id, String timestamp) {
		super();
		this.type = Type.GROUP_DELETE;
		this.from = from;
		this.to = to;
		// The inherited field sender is kept apart from from, so the message records both who
		// relayed it and who originally sent it.
		this.sender = sender;
		this.id = id;
		this.timestamp = timestamp;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}

	@Override
	public TransactionId getTransaction() {
		return null;
	}

	@Override
	public void setTransactionId(String id) {
	}

	@Override
	public String InternalToString() {
		return commandBody;
	}

}
