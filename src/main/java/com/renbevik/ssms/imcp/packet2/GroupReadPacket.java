/*
 * Builds a group read message for an address and the original sender as JSON keyed command, id,
 * type, from, to and sender. Only the four-argument validation applies, and the JSON is cached in
 * commandBody and logged on its first build. A timestamp can be stored through one constructor,
 * but it is never written to the JSON.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已读消息包
 * 
 *
 */
public class GroupReadPacket extends MessagePacket{

	public GroupReadPacket(String from, String to, Object id, String timestamp, String sender) {
		super();
		this.type = Type.GROUP_READ;
		this.from = from;
		this.to = to;
		this.id = id;
		this.timestamp = timestamp;
		this.sender = sender;

	}

	/**
	 * Unlike the five-argument constructor, this one leaves timestamp unset. The JSON is the same
	 * either way, since timestamp is not serialized.
	 */
	public GroupReadPacket(String from, String to, Object id, String sender) {
		super();
		this.type = Type.GROUP_READ;
		this.from = from;
		this.to = to;
		this.id = id;
		this.sender = sender;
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
		// sender and from are not required; either being null just removes its key from the JSON.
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
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			jo.put("from", from);
			jo.put("to", to);
			// The sender key comes last, but JSONObject keeps no fixed key order, so the order of
			// these puts does not shape the output text.
			jo.put("sender", sender);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = jo.toString();
		AppLog.d("commandBody:" + commandBody);
		return commandBody;
	}

}
