/*
 * Holds a decoded iq reply. The parser uses the (id, name) constructor for ping, (id, name, key)
 * for get_session_key, and (id, name, to, result) for contact:availability, where result is the
 * raw JSON value. InternalToString returns only a body set through setCommandBody, so by default
 * it yields null and toBytes returns null.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONObject;

public class IqResultPacket2 extends IqPacket {

    /**
     * Typed as Object because the parser passes the JSON value unconverted.
     */
    private Object results;
    private String key;
    private JSONObject resultJO;

    public IqResultPacket2(String id, String name) {
        this.id = id;
        this.type = Type.RESULT;
        this.name = name;
    }

    public IqResultPacket2(String id, String name,String key){
    	this(id,name);
    	this.key = key;
    }
    
    public IqResultPacket2(String id, String name,JSONObject json){
    	this(id,name);
		this.resultJO = json;
    }
    
    public IqResultPacket2(String id, String name,String to,Object result) {
		this(id,name);
		this.to = to;
		this.results = result;
	}

    public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public JSONObject getResultJO() {
		return resultJO;
	}

	public void setResultJO(JSONObject resultJO) {
		this.resultJO = resultJO;
	}
	
    public Object getResults() {
		return results;
	}

	public void setResults(Object results) {
		this.results = results;
	}
	@Override
	public String InternalToString() {
		return commandBody;
	}

	@Override
	public TransactionId getTransaction() {
		return new TransactionId(id);
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("iq");
	}

	
}
