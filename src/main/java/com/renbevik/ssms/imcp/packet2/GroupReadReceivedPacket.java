/*
 * Composes the group read-received receipt with command, id, type, from, to and sender.
 * InternalToString checks the required fields, returns any cached commandBody, and otherwise
 * builds, stores and logs the JSON text.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已读收到的回执包
 * 
 *
 */
public class GroupReadReceivedPacket extends MessagePacket {

	public GroupReadReceivedPacket(String from,String to,Object id,String sender) {
		super();
		this.type = Type.GROUP_READ_RECEIVED;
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
		// Only command, id, type and to are enforced; a null command also makes the message read
		// "null null value.".
		if (command == null || id == null || type == null || to == null) {
			throw new PacketComposeException(command + " null value.");
		}

		// The cache is read only after validation, so a cached body is still refused if id or to
		// later becomes null.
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
			// A null sender omits the key rather than writing JSON null.
			jo.put("sender", sender);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = jo.toString();
		AppLog.d("commandBody,group message read received:" + commandBody);
		return commandBody;
	}

}
