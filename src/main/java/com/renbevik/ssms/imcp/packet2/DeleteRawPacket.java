/*
 * Holds the fields of a delete message, including a timestamp, but never composes JSON.
 * InternalToString returns the inherited commandBody unchanged, so the text comes from wherever
 * that field was set.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class DeleteRawPacket extends MessagePacket {

	public DeleteRawPacket(String from, String to, Object id, String timestamp) {
		super();
		this.type = Type.DELETE;
		this.from = from;
		this.to = to;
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
