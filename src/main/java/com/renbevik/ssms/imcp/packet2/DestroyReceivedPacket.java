/*
 * Composes the destroy-received message for one target as a JSON object of command, id, type, to
 * and from. It caches the result in the inherited commandBody and logs it on the first build.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class DestroyReceivedPacket extends MessagePacket {

	public DestroyReceivedPacket(Object id, String to, String from) {
		super();
		this.id = id;
		this.to = to;
		this.from = from;
		this.type = Type.DESTORY_RECEIVED;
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
		// Only to is required as the address; a null from simply leaves out the "from" key.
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
			// The Type's ordinal indexes PacketConstants.messageTypes, so the enum order and that
			// array must stay aligned. A missing entry throws ArrayIndexOutOfBoundsException
			// rather than PacketComposeException.
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			jo.put("to", to);
			jo.put("from",from);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = jo.toString();
		// The log runs only when the body is freshly built, not on cached returns.
		AppLog.d("commandBody:" + commandBody);
		return commandBody;
	}

}
