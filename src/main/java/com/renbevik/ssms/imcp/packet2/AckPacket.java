/*
 * Builds an outgoing acknowledgement: the constructor fixes id, recipient and the ACK type, and
 * InternalToString turns them, with the inherited command, into a JSON text. That text is kept in
 * commandBody, so later calls return the same string.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ack
 */
public class AckPacket extends MessagePacket {

	public AckPacket( Object id, String to) {
		this.id = id;
		this.to = to;
		type = Type.ACK;
	}

	@Override
	public void setTransactionId(String id) {
	}

	@Override
	public TransactionId getTransaction() {
		return null;
	}

	/**
	 * Null fields are rejected before the cached body is checked. A later change to id or to does
	 * not alter a body that is already built.
	 */
	@Override
	public String InternalToString() throws PacketComposeException {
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
			json.put("to", to);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = json.toString();
		logger.d("send packet:" + commandBody);
		return commandBody;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}
}
