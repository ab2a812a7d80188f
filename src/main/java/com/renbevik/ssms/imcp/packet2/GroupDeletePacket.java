/*
 * Composes a group delete message with command, id, type, from and to. InternalToString validates
 * the fields first, returns any cached commandBody, and otherwise builds and stores the JSON text.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除群组消息
 * 
 *
 */
public class GroupDeletePacket extends MessagePacket {
	public GroupDeletePacket(String from, String to, Object id) {
		super();
		this.type = Type.GROUP_DELETE;
		this.from = from;
		this.to = to;
		this.id = id;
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
		// This check needs to, so the group address is required. from may be null and is then
		// omitted from the JSON.
		if (command == null || id == null || type == null || to == null) {
			throw new PacketComposeException(command + " null value.");
		}

		// Because the body is cached, changing from or to after the first call has no effect while
		// commandBody stays set.
		if (commandBody != null) {
			return commandBody;
		}

		JSONObject jo = new JSONObject();

		try {
			jo.put("command", command);
			jo.put("id", id);
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			jo.put("from", from);
			jo.put("to", to);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}

		commandBody = jo.toString();

		return commandBody;
	}

}
