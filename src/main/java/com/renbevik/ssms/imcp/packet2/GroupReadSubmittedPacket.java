/*
 * Holds a group read-submitted message's from, to, id and timestamp without building JSON.
 * InternalToString returns the inherited commandBody, and the message has no transaction id.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

/**
 * 群组已读
 * 
 *
 */
public class GroupReadSubmittedPacket extends MessagePacket {

	public GroupReadSubmittedPacket(String from, String to, Object id, String timestamp) {
		super();
		this.type = Type.GROUP_READ_SUBMITTED;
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
