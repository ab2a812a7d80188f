/*
 * Composes a group acknowledgement: the constructor stores id, to, from and sender with the
 * GROUP_ACK type. InternalToString serialises all of them, plus the inherited command, into JSON
 * and caches the text in commandBody so it is built once.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ack
 */
public class GroupAckPacket extends MessagePacket {

	public GroupAckPacket(Object id, String to, String from, String sender) {
		this.id = id;
		this.to = to;
		this.from = from;
		this.sender =sender;
		type = Type.GROUP_ACK;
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
		// Unlike the one-to-one ack, from and sender are required here; any null among these six
		// fields throws before the cache is consulted.
		if (command == null || id == null || type == null || to == null || from == null || sender == null) {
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
			json.put("from", from);
			json.put("sender", sender);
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
