/*
 * Composes the notice that a read was received: the constructor fixes the READ_RECEIVED type with
 * from, to and id. InternalToString serialises these, with the inherited command, into JSON.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadReceivedPacket extends MessagePacket {
	
		public ReadReceivedPacket( String from, String to, Object id) {
			this.type = Type.READ_RECEIVED;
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
		public String InternalToString() throws PacketComposeException {
			if (command == null || id == null || type == null || to == null) {
				throw new PacketComposeException(command + " null value.");
			}
			// A body already built is returned unchanged, so fields altered after the first
			// successful call are not reflected; unlike ReadPacket, nothing is logged.
			if (commandBody != null) {
				return commandBody;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("command", command);
				json.put("id", id);
				// The type string is the messageTypes entry at the enum's ordinal, so the Type
				// enum order must match that array.
				json.put("type", PacketConstants.messageTypes[type.ordinal()]);
				json.put("from", from);
				json.put("to", to);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new PacketComposeException(command + " json exception");
			}
			commandBody = json.toString();
			return commandBody;
		}
		
		@Override
		public CommandIdentifier getCommand() {
			return new CommandIdentifier("message");
		}

	}
