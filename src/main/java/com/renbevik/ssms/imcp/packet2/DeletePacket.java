/*
 * Builds a delete-receipt message for either one address or a JSONArray of recipients, depending
 * on the constructor used. InternalToString checks the required fields and puts either the string
 * or the array under the JSON key "to". It then stores the text in the inherited commandBody, so
 * later calls reuse that text.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMCP 阅后即焚回执包
 * 
 *
 */
public class DeletePacket extends MessagePacket {
	/**
	 * Only the array constructor sets this; it stays null when a single to address is given.
	 */
	JSONArray recipients;

	public DeletePacket(String from, String to, Object id) {
		super();
		this.type = Type.DELETE;
		this.from = from;
		this.to = to;
		this.id = id;
	}

	public DeletePacket(String from, JSONArray recipients, Object id) {
		super();
		this.type = Type.DELETE;
		this.from = from;
		this.recipients = recipients;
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
		// The address check passes if either form is present. The exception text starts with
		// command, so a null command gives "null null value.".
		if (command == null || id == null || type == null
				|| (to == null && recipients == null)) {
			throw new PacketComposeException(command + " null value.");
		}

		// The body is built once and then reused, so field changes made after the first call do
		// not appear while commandBody stays set.
		if (commandBody != null) {
			return commandBody;
		}

		JSONObject jo = new JSONObject();

		try {
			jo.put("command", command);
			jo.put("id", id);
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			jo.put("from", from);
			// If both to and recipients are set, only the string is sent.
			if (to != null) {
				jo.put("to", to);
			} else {
				jo.put("to", recipients);
			}
		} catch (JSONException e) {
			// JSONObject.put can throw on an invalid value, such as a Double id of NaN.
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}

		commandBody = jo.toString();

		return commandBody;
	}

}
