/*
 * Carries a group membership message whose Type is supplied by the caller, with an optional member
 * name set by the longer constructor or by setMember. No JSON is composed: InternalToString
 * returns the inherited commandBody.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class GroupMemberPacket extends MessagePacket{
	/**
	 * Null unless it is given through the six-argument constructor or setMember.
	 */
	private String member;

	public GroupMemberPacket(Object id, Type type,String from, String to,String timestamp) {
		super();
		this.id = id;
		this.type = type;
		this.from = from;
		this.to = to;
		this.timestamp = timestamp;
	}

	public GroupMemberPacket(Object id, Type type,String from, String to, String member,String timestamp) {
		// Delegates the shared fields first, then adds the member, so both constructors set id,
		// type, from, to and timestamp the same way.
		this(id, type,from,to,timestamp);
		this.member = member;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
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
	public String InternalToString() {
		return commandBody;
	}

}
