/*
 * Carries the server's answer to a login: a result, a failure reason, the user type, a first-login
 * flag, a session key and a portrait id, along with addresses and timestamps. The packet is filled
 * through constructors and setters, not parsed here. InternalToString returns commandBody
 * unchanged, and it stays null unless set elsewhere. Transaction and command are both fixed to
 * "auth".
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class PacketAuthRes extends Packet {
	public static enum Result {
		OK, FAILED
	}

	public static enum Reason {
		WRONG_PASSWORD, NO_BILL, NO_TRIAL, USER_NOT_EXISTS, PASSWORD_MODIFIED_BY_ADMIN, UNKNOWN
	}
	public static enum UserType{
		GOV, ZJTELE, OTHER, ENTERPRISE_USER, ENTERPRISE_ADMIN, ZJUNICOM
	}

	private String from;
	private String to;
	private String timestamp;
	private Result result;
	private Reason reason;
	private long locTimestamp;
	private UserType userType;
	private boolean firstLogin = false;
	private String sessionKey;
	private String portraitId;

	public PacketAuthRes() {
		super("auth");
	}

	/**
	 * Success form: result is forced to OK and reason stays null.
	 */
	public PacketAuthRes(String from, String to, String timestamp,
			long locTimestamp, UserType userType, boolean firstLogin,
			String sessionKey, String portraitId) {
		this();
		this.from = from;
		this.to = to;
		this.timestamp = timestamp;
		this.result = Result.OK;
		this.locTimestamp = locTimestamp;
		this.userType = userType;
		this.firstLogin = firstLogin;
		this.sessionKey = sessionKey;
		this.portraitId = portraitId;
	}

	/**
	 * Failure form: it reuses the success constructor with firstLogin false and an empty session
	 * key and portrait id, then overwrites result and reason. Passing Result.OK here therefore
	 * yields an OK result with empty session data.
	 */
	public PacketAuthRes(String from, String to, String timestamp,
			Result result, Reason reason, long locTimestamp, UserType userType) {
		this(from, to, timestamp, locTimestamp, userType, false, "", "");
		this.result = result;
		this.reason = reason;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Reason getReason() {
		return reason;
	}

	public void setReason(Reason reason) {
		this.reason = reason;
	}

	public long getLocTimestamp() {
		return locTimestamp;
	}

	public void setLocTimestamp(long locTimestamp) {
		this.locTimestamp = locTimestamp;
	}

	/**
	 * Named getType but returns the UserType; there is no separate packet type field.
	 */
	public UserType getType() {
		return userType;
	}

	public void setType(UserType userType) {
		this.userType = userType;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getPortraitId() {
		return portraitId;
	}

	public void setPortraitId(String portraitId) {
		this.portraitId = portraitId;
	}

	@Override
	public String InternalToString() {
		return commandBody;
	}

	@Override
	public TransactionId getTransaction() {
		return new TransactionId("auth");
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("auth");
	}

	/**
	 * Ignored; getTransaction always returns a new "auth" identifier.
	 */
	@Override
	public void setTransactionId(String TransactionId) {

	}
}
