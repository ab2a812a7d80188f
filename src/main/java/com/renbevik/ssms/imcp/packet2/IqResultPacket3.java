/*
 * Wraps an iq result: the id, a name and a JSONObject payload reachable through getter and setter.
 * The id doubles as the transaction key, and InternalToString returns the stored commandBody
 * without composing JSON.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONObject;

public class IqResultPacket3 extends IqPacket {

	private JSONObject resultJO;

	public IqResultPacket3(String id, String name, JSONObject resultJO) {
		super();
		this.id = id;
		this.name = name;
		this.resultJO = resultJO;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("iq");
	}

	public JSONObject getResultJO() {
		return resultJO;
	}

	public void setResultJO(JSONObject resultJO) {
		this.resultJO = resultJO;
	}

	@Override
	public TransactionId getTransaction() {
		// Creates a new TransactionId from the id on each call, so two calls give separate objects
		// for the same id.
		return new TransactionId(this.id);
	}

	@Override
	public String InternalToString() {
		return commandBody;
	}

}
