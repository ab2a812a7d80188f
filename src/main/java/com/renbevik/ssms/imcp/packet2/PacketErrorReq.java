/*
 * Holds a server-sent "error" command with an optional type string, a Reason and an update URL.
 * Each constructor leaves the fields it does not take as null.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

public class PacketErrorReq extends Packet {
	public static enum Reason {
		REPLACED, // 帐号已在另一手机上登录
		MODIFIED_PASSWORD, // 密码已修改
		VERSION_TOO_LOW, // 版本过低, 需要升级
		NO_BILL, // 帐号没有开通服务
		UNSUBSCRIBE, // 帐号已退订
		NO_TRIAL, // 试用过期
		PASSWORD_MODIFIED_BY_ADMIN // 密码被修改为：XXXXXX
	}

	private String type;
	private Reason reason;
	private String updateUrl;

	public PacketErrorReq() {
		super("error");
	}

	public PacketErrorReq(Reason reason) {
		this();
		this.reason = reason;
	}

	public PacketErrorReq(String type, Reason reason) {
		this();
		this.type = type;
		this.reason = reason;
	}

	public PacketErrorReq(Reason reason, String update_url) {
		this();
		this.reason = reason;
		this.updateUrl = update_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Reason getReason() {
		return reason;
	}

	public void setReason(Reason reason) {
		this.reason = reason;
	}

	public String getUpdate_url() {
		return updateUrl;
	}

	public void setUpdate_url(String update_url) {
		this.updateUrl = update_url;
	}

	/**
	 * Returns commandBody as it stands; nothing here composes it from the fields.
	 */
	@Override
	public String InternalToString() {
		return commandBody;
	}

	/**
	 * Returns null, unlike the auth packets, so callers that key on the transaction must handle
	 * its absence.
	 */
	@Override
	public TransactionId getTransaction() {
		return null;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("error");
	}

	@Override
	public void setTransactionId(String TransactionId) {
	}
}
