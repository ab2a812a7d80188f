/*
 * Holds a group destroy-submitted message's from, to and id without composing JSON.
 * InternalToString returns whatever the inherited commandBody holds.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

/**
 * 群组阅后即焚
 * 
 *
 */
public class GroupDestroySubmittedPacket extends MessagePacket {


	public GroupDestroySubmittedPacket(String from,String to,Object id) {
		super();
		this.type = Type.GROUP_DESTROY_SUBMITTED;
		this.from = from;
		this.to= to;
		this.id = id;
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
