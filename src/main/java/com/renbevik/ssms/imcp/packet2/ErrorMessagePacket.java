/*
 * Holds an error reply for message id, keeping a reason, a redirect and a list of originating
 * addresses. One constructor takes a single from, and the other copies each string of a JSON array
 * into the list. Nothing here composes commandBody, and getTransaction returns null.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ErrorMessagePacket extends MessagePacket {

	private String reason ;
	private String redirect ;
	/**
	 * Starts empty in each instance; the single-address constructor adds from even when it is
	 * null.
	 */
	private ArrayList<String> froms = new ArrayList<String>();
	
	public ErrorMessagePacket(Object id, Type type, String from, String to,
			String reason, String redirect, String timestamp) {
		this.id = id;
		this.type = type;
		this.to = to;
		this.reason = reason;
		this.redirect = redirect;
		this.timestamp = timestamp;
		this.froms.add(from);
	}
	
	public ErrorMessagePacket(Object id, Type type, JSONArray array, String to,
			String reason, String redirect, String timestamp) {
		this.id = id;
		this.type = type;
		this.to = to;
		this.reason = reason;
		this.redirect = redirect;
		this.timestamp = timestamp;
		// An element that getString cannot read is logged and skipped, so the list can be shorter
		// than the array; a null array fails at length().
		for (int i = 0; i < array.length(); i++) {
			try {
				froms.add(array.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	/**
	 * Returns the list itself, so changes a caller makes to it show up in this packet.
	 */
	public ArrayList<String> getFroms() {
		return froms;
	}

	public void setFroms(ArrayList<String> froms) {
		this.froms = froms;
	}

	@Override
	public void setTransactionId(String id) {
		
	}
	@Override
	public String InternalToString() {
		return this.commandBody;
	}
	@Override
	public TransactionId getTransaction() {
		return null;
	}
	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}

}
