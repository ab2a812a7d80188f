/*
 * Builds a delete-received receipt for either a single to address or a JSONArray of recipients.
 * InternalToString validates the fields and writes the chosen target under the key "to". It caches
 * the JSON text in commandBody, so the object is serialized only once.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteReceivedPacket extends MessagePacket {
	/**
	 * Only the array constructor sets this; the string constructor leaves it null.
	 */
	private JSONArray recipients;

	public DeleteReceivedPacket(Object id, String to, String from) {
		super();
		this.id = id;
		this.to = to;
		this.from = from;
		this.type = Type.DELETE_RECEIVED;
	}

	public DeleteReceivedPacket(Object id, JSONArray recipients, String from) {
		super();
		this.id = id;
		this.recipients = recipients;
		this.from = from;
		this.type = Type.DELETE_RECEIVED;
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
		// from is not checked. A null from makes JSONObject.put drop the key, so the body then has
		// no "from" entry.
		if (command == null || id == null || type == null
				|| (to == null && recipients == null)) {
			throw new PacketComposeException(command + " null value.");
		}

		// The validation above runs before this cache check, so even a cached body is refused if a
		// required field has since become null.
		if (commandBody != null) {
			return commandBody;
		}

		JSONObject jo = new JSONObject();

		try {
			jo.put("command", command);
			jo.put("id", id);
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			// The string wins when both are present. The array is used only when to is null.
			if (to == null) {
				jo.put("to", recipients);
			} else {
				jo.put("to", to);
			}
			jo.put("from", from);

			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}

		commandBody = jo.toString();

		return commandBody;
	}

}
