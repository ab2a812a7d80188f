/*
 * Holds the sender, target and id of a delete-submitted message without building JSON.
 * InternalToString hands back the inherited commandBody as is, and there is no transaction id to
 * set or read.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

/**
 * 阅后即焚
 * 
 *
 */
public class DeleteSubmittedPacket extends MessagePacket {


	public DeleteSubmittedPacket(String from,String to,Object id) {
		super();
		this.type = Type.DELETE_SUBMITTED;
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
