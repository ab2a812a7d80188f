/*
 * Records that a destroy was submitted for message id between from and to; the constructor fixes
 * the DESTROY_SUBMITTED type, the JSON body is returned as is from commandBody, and no transaction
 * is tracked.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class DestroySubmittedPacket extends MessagePacket {
	
		public DestroySubmittedPacket( String from, String to, Object id) {
			this.type = Type.DESTROY_SUBMITTED;
			this.from = from;
			this.to = to;
			this.id = id;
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
