/*
 * Packet carrying nothing: the parser returns it for an error command with an unknown reason; it
 * has no transaction, ignores transaction ids, and prints only a body set by setCommandBody.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class EmptyPacket extends Packet{

	public EmptyPacket() {
		super("empty");
	}

	@Override
	public TransactionId getTransaction() {
		return null;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("empty");
	}

	@Override
	public String InternalToString() {
		return commandBody;
	}

	@Override
	public void setTransactionId(String transactionId) {
		
	}

}
