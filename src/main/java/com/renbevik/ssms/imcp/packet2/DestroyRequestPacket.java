/*
 * Composes a destroy request for one message: the constructor stores id, recipient and sender with
 * the DESTROY type. InternalToString writes command, id, type name, to and from into a JSON object
 * and caches the text in commandBody.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;
import com.renbevik.ssms.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销毁请求
 */
public class DestroyRequestPacket extends MessagePacket {
	/**
	 * A private logger tagged for destroy requests; it hides the inherited logger within this
	 * class.
	 */
	private final Logger logger = new Logger("PacketMessageDestroyReq",true);

	public DestroyRequestPacket(Object id, String to, String from) {
		this.id = id;
		this.to = to;
		this.from = from;
		type = Type.DESTROY;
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
		// from is not part of the null check, so a null sender still composes; it is left out of
		// the JSON, since JSONObject.put with a null value removes the key.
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
			json.put("from", from);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = json.toString();
		logger.d("commandBody:"+ commandBody);
		return commandBody;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}
}
