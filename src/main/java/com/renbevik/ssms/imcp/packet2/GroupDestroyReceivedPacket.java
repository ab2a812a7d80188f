/*
 * Builds the group destroy-received receipt, adding sender to command, id, type, to and from. The
 * JSON text is built once, stored in commandBody and logged; later calls return the stored text.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDestroyReceivedPacket extends MessagePacket {

	public GroupDestroyReceivedPacket(Object id, String to, String from, String sender) {
		super();
		this.id = id;
		this.to = to;
		this.from = from;
		this.type = Type.GROUP_DESTROY_RECEIVED;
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
		// Only command, id, type and to must be non-null; from and sender may be missing.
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
			jo.put("to", to);
			jo.put("from",from);
			// JSONObject.put with a null sender drops the key, so the receipt then has no "sender"
			// entry.
			jo.put("sender", sender);

		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = jo.toString();
		// Logged only on the first build, since the cache check returns earlier.
		AppLog.d("commandBody group message destroy:" + commandBody);
		return commandBody;
	}

}
