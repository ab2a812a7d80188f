/*
 * Carries a destroy notice between from and to for message id at a timestamp; the constructor
 * fixes the DESTROY type, and the class returns its inherited commandBody as is and tracks no
 * transaction.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class DestroyMessagePacket extends MessagePacket {
	
		public DestroyMessagePacket( String from, String to, Object id, String timestamp) {
			this.type = Type.DESTROY;
			this.from = from;
			this.to = to;
			this.id = id;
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
