/*
 * Holds a message of any caller-chosen type with id, from, to and timestamp; it only stores these
 * fields, returns its inherited commandBody as is and tracks no transaction.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class TypedMessagePacket extends MessagePacket {

	public TypedMessagePacket( Object id, Type type, String from, String to, String timestamp) {
		this.id = id;
		this.type = type;
		this.from = from;
		this.to = to;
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
