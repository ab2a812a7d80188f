/*
 * Represents a successful iq result: the constructors chain to the two-argument one, which fixes
 * the RESULT type. The others then add either a recipient with a string result or a JSON result.
 * The class returns its inherited commandBody as is and names the "iq" command.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

/**
 * Iq类发送 成功的结果
 * 
 */
public class IqResultPacket extends IqPacket {
	private String result;
	private org.json.JSONObject resultJO;

	public IqResultPacket(String id, String name) {
		this.id = id;
		type = Type.RESULT;
		this.name = name;
	}

	public IqResultPacket(String id, String name, String to, String result) {
		this(id, name);
		this.to = to;
		this.result = result;
	}
	
	public IqResultPacket(String id, String name, org.json.JSONObject resultJO) {
		this(id, name);
		this.resultJO = resultJO;
	}

	public org.json.JSONObject getResultJO() {
		return resultJO;
	}

	public void setResultJO(org.json.JSONObject resultJO) {
		this.resultJO = resultJO;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String InternalToString() {
		return commandBody;
	}

	/**
	 * Each call wraps the current id in a new TransactionId, unlike the message packets here,
	 * which return null.
	 */
	@Override
	public TransactionId getTransaction() {
		return new TransactionId(id);
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("iq");
	}



}
