/*
 * Composes a generic message for any caller-chosen Type, carrying only command, id, type and to.
 * It validates those four fields, caches the JSON in commandBody, and reuses the cached text on
 * later calls.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * message 中携带type类型属性的包。
 * 
 */
public class TypedPacket extends MessagePacket {

	/**
	 * Unlike the other packets, this one takes the Type from the caller and never sets from.
	 */
	public TypedPacket(Object id, Type type, String to) {
		super();
		this.id = id;
		this.to = to;
		this.type = type;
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
	public String InternalToString() throws PacketComposeException {
		// All four fields written below must be non-null; there are no optional keys.
		if (command == null || id == null || type == null || to == null) {
			throw new PacketComposeException(command + " null value.");
		}

		if (commandBody != null) {
			return commandBody;
		}

		JSONObject jo = new JSONObject();

		try {
			jo.put("command", command);
			jo.put("id", id);
			// Whatever Type is passed, its ordinal must be a valid index into
			// PacketConstants.messageTypes, or the lookup throws before any JSON is produced.
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			jo.put("to", to);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = jo.toString();
		return commandBody;
	}

}
