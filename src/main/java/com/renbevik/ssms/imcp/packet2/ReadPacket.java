/*
 * Composes a read notice: both constructors fix the READ type and store from, to and id, and the
 * first also stores a timestamp. InternalToString writes command, id, type name, from and to as
 * JSON and caches the text in commandBody.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadPacket extends MessagePacket {

	public ReadPacket(String from, String to, Object id, String timestamp){
		this.type = Type.READ;
		this.from = from;
		this.to = to;
		this.id = id;
		this.timestamp = timestamp;
	}
	
	/**
	 * Leaves timestamp unset; the JSON body does not include it in either case.
	 */
	public ReadPacket(String from, String to, Object id) {
		this.type = Type.READ;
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
		// Only the recipient is required among the addresses; a null from is left out, since
		// JSONObject.put with a null value removes the key.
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
		logger.d("commandBody:"+ commandBody);
		return commandBody;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}

}
