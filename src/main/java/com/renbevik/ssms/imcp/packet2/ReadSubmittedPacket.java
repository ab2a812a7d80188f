/*
 * Composes the notice that a read was submitted: the constructor fixes READ_SUBMITTED and stores
 * from, to, id and a timestamp. InternalToString writes command, id, type name, from and to as
 * JSON and caches the text in commandBody.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadSubmittedPacket extends MessagePacket {

	public ReadSubmittedPacket(String from, String to, Object id, String timestamp){
		this.type = Type.READ_SUBMITTED;
		this.from = from;
		this.to = to;
		this.id = id;
		// The timestamp is stored but not written to the JSON body.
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
	public String InternalToString() throws PacketComposeException {
		// A null command, id, type or to throws PacketComposeException before the cache is
		// checked; from may be null and is then omitted.
		if (command == null || id == null || type == null || to == null) {
			throw new PacketComposeException(command + " null value.");
		}
		if (commandBody != null) {
			return commandBody;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("command", command);
			json.put("id", id);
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
