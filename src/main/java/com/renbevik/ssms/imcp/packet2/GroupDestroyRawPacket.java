/*
 * Keeps the fields of a group destroy message, including timestamp and original sender, without
 * composing JSON. InternalToString returns the inherited commandBody, and the transaction id is
 * neither provided nor settable.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class GroupDestroyRawPacket extends MessagePacket{
	public GroupDestroyRawPacket(String from, String to, Object id,String timestamp,String sender) {
		super();
		this.type = Type.GROUP_DESTRORY;
		this.from = from;
		this.to = to;
		this.id = id;
		this.timestamp = timestamp;
		this.sender = sender;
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
