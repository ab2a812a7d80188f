/*
 * An iq request whose constructors all set the type to SET. The five constructors differ only in
 * which of id, query and mechanism they fill. InternalToString serializes the fields into one
 * cached JSON object.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketSetIqReq extends IqPacket {

	private PacketAuthReq.Mechanism mechanism;

	public PacketSetIqReq(String name) {
		super();
		this.type = Type.SET;
		this.name = name;
	}

	public PacketSetIqReq(String id, String name) {
		super();
		this.id = id;
		this.type = Type.SET;
		this.name = name;
	}

	public PacketSetIqReq(String name, JSONObject query) {
		super();
		this.type = Type.SET;
		this.name = name;
		this.query = query;
	}

	public PacketSetIqReq(String name, PacketAuthReq.Mechanism mechanism, JSONObject query) {
		super();
		this.type = Type.SET;
		this.name = name;
		this.query = query;
		this.mechanism = mechanism;
	}
	public PacketSetIqReq(String id, String name, JSONObject query) {
		super();
		this.id = id;
		this.type = Type.SET;
		this.name = name;
		this.query = query;
	}

	/**
	 * Unlike PacketAuthReq, there is no null check: a null id or name is simply left out, because
	 * org.json drops keys put with null.
	 */
	@Override
	public String InternalToString() throws PacketComposeException {
		if (commandBody != null)
			return commandBody;

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("command", command);
			jobj.put("id", id);
			// SET has ordinal 1, so the wire value is PacketConstants.iqActions[1]; the Type order
			// must match that array.
			jobj.put("type", PacketConstants.iqActions[type.ordinal()]);
			jobj.put("name", name);

			if (query != null) {
				jobj.put("query", query);
			}
			if (mechanism != null) {
				jobj.put("mechanism",
						PacketConstants.encryptTypes[mechanism.ordinal()]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}

		commandBody = jobj.toString();
		return commandBody;
	}

	/**
	 * Built from id, which the constructors without an id leave null unless setTransactionId is
	 * called.
	 */
	@Override
	public TransactionId getTransaction() {
		return new TransactionId(id);
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("iq");
	}

	public static enum ContactType {
		UPDATE, DELETE
	}
}
