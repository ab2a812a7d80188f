/*
 * Composes a group destroy request as JSON holding command, id, type, to and from. It validates
 * the fields, reuses commandBody once built, and logs the body on its first build.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组阅后即焚
 * 
 *
 */
public class GroupDestroyPacket extends MessagePacket {


	public GroupDestroyPacket(Object id, String to, String from) {
		super();
		this.id = id;
		this.to = to;
		this.from = from;
		this.type = Type.GROUP_DESTRORY;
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
		// to is required but from is not; a null from just omits the key.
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
			// The type name comes from PacketConstants.messageTypes at this Type's ordinal, so
			// reordering the enum changes the text sent.
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			jo.put("to", to);
			jo.put("from",from);
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}

		commandBody = jo.toString();
		// The log runs only on a fresh build; cached returns skip it.
		AppLog.d("commandBody,PacketGroupMessageDestroyReq :" + commandBody);
		return commandBody;
	}

}
