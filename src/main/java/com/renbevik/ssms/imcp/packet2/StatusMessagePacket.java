/*
 * Holds a status message of a caller-chosen type, with from, to, timestamp and sender for message
 * id; it only stores these, returns its inherited commandBody as is and reports no transaction.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class StatusMessagePacket extends MessagePacket {
	
	public StatusMessagePacket(Object id, Type type, String from, String to,
			String timestamp, String sender) {
		this.id = id;
		this.type = type;
		this.from = from;
		this.to = to;
		this.timestamp = timestamp;
		this.sender = sender;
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
