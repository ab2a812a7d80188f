/*
 * Base for packets whose command is "iq": it holds a request id, one of four action types, a name,
 * a target and an optional JSON query for subclasses to serialize.
 */
package com.renbevik.ssms.imcp.packet2;

import org.json.JSONObject;

public abstract class IqPacket extends Packet{
	public static enum Type{
		GET,
		SET,
		RESULT,
		ERROR		
	}
	
	String id;
	Type type;
	String name;
	String to;
	JSONObject query;
	public IqPacket() {
		super("iq");
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public JSONObject getQuery() {
		return query;
	}
	public void setQuery(JSONObject query) {
		this.query = query;
	}
	/**
	 * Maps the transaction id onto the packet's id field.
	 */
	@Override
	public void setTransactionId(String TransactionId){
		setId(TransactionId);
	}
	
}
