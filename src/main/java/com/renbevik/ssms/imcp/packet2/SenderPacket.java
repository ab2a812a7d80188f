/*
 * Composes a message of a caller-chosen type that carries only the group sender. The constructor
 * stores id, to, type and the sender in its own field, and InternalToString writes command, id,
 * type name, to and, when present, the sender as JSON cached in commandBody.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;
import com.renbevik.ssms.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅知道 群聊天的sender
 */
public class SenderPacket extends MessagePacket {
	/**
	 * Kept apart from the inherited sender field, which this class leaves untouched.
	 */
	private String sender2;
	
	public SenderPacket(Object id, String to,Type type, String sender) {
		this.id = id;
		this.to = to;
		this.type = type;
		this.sender2 = sender;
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
		if (commandBody != null) {
			return commandBody;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("command", command);
			json.put("id", id);
			json.put("type", PacketConstants.messageTypes[type.ordinal()]);
			json.put("to", to);
			// A sender that StringUtils.blankString treats as blank is left out of the JSON
			// entirely.
			if (!StringUtils.blankString(sender2)) {
				json.put("sender", sender2);
			}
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
