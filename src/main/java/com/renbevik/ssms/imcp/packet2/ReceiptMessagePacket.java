/*
 * Holds a receipt of a caller-chosen type for message id, sent to a recipient at a timestamp; it
 * only stores these fields, returns its inherited commandBody as is and tracks no transaction.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class ReceiptMessagePacket extends MessagePacket {
	
		public ReceiptMessagePacket( Object id, Type type,String to, String timestamp) {
			this.id = id;
			this.type = type;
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
