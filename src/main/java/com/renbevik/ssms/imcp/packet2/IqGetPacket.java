/*
 * Builds the JSON text of an outgoing iq get request. Each constructor fixes the type to GET and
 * sets a name, optionally an id and one payload: a single user string, an array of users, or a
 * query object. InternalToString writes command, id, type and name plus whichever payloads are
 * set, then caches the text in commandBody. Later calls return that cache, so payload setters
 * called after the first composition do not change the output.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;
import com.renbevik.ssms.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IqGetPacket extends IqPacket {

	private String request;
	private JSONArray requests;
	private JSONObject requestJO;

	/**
	 * This constructor and the other id-less ones do not assign id; composing throws
	 * PacketComposeException while id is null.
	 */
	public IqGetPacket(String name) {
		super();
		this.type = Type.GET;
		this.name = name;
	}

	public IqGetPacket(String id, String name) {
		super();
		this.id = id;
		this.type = Type.GET;
		this.name = name;
	}

	public IqGetPacket(String id, String name, String request) {
		this(id, name);
		this.request = request;
	}

	public IqGetPacket(String name, JSONArray requests) {
		this(name);
		this.requests = requests;
	}

	public IqGetPacket(String id, String name, JSONArray requests) {
		this(id, name);
		this.requests = requests;
	}

	public IqGetPacket(String name, JSONObject requestJO) {
		this(name);
		this.requestJO = requestJO;
	}

	public IqGetPacket(String id, String name, JSONObject requestJO) {
		this(id, name);
		this.requestJO = requestJO;
	}

	public JSONObject getRequestJO() {
		return requestJO;
	}

	public void setRequestJO(JSONObject requestJO) {
		this.requestJO = requestJO;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public JSONArray getRequests() {
		return requests;
	}

	public void setRequests(JSONArray requests) {
		this.requests = requests;
	}

	@Override
	public String InternalToString() throws PacketComposeException {
		if (command == null || id == null || type == null || name == null) {
			throw new PacketComposeException(command + " null value.");
		}
		String result;
		// A body set through setCommandBody, or cached by an earlier call, is returned as it is
		// without rebuilding the JSON.
		if (commandBody != null) {
			result = commandBody;
		} else {
			JSONObject p = new JSONObject();
			try {
				p.put("command", command);
				p.put("id", id);
				// The wire string for type is looked up by the enum ordinal, so iqActions must
				// list its strings in the same order as the Type constants.
				p.put("type", PacketConstants.iqActions[type.ordinal()]);
				p.put("name", name);
				if (requestJO != null)
					p.put("query", requestJO);
				// Only a request that StringUtils.blankString does not treat as blank becomes the
				// user field; requests and requestJO are added whenever non-null, so more than one
				// payload can be sent together.
				if (!StringUtils.blankString(request)) {
					p.put("user", request);
				}
				if (requests != null) {
					p.put("users", requests);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw new PacketComposeException(command + " json exception");
			}
			commandBody = p.toString();
			result = commandBody;
		}
		return result;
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
