/*
 * Builds the login request. The constructors fill sender, target, password and mechanism, and
 * gather a client_info object describing the app version, OS and device. InternalToString
 * validates these fields, emits them as one JSON object and caches the result in commandBody. The
 * transaction and command identifiers are fixed to "auth", and setTransactionId has no effect.
 */
package com.renbevik.ssms.imcp.packet2;

import android.os.Build;

import com.renbevik.ssms.SSMSApplication;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketAuthReq extends Packet {
	public static enum Mechanism {
		PLAIN, MD5, MD5X2, MIXED, SHA256
	}

	private String from;
	private String to;
	private String password;
	private Mechanism mechanism;
	private String apnsId;
	private JSONObject clientInfo;

	public PacketAuthReq() {
		super("auth");
		this.mechanism = Mechanism.PLAIN;
		this.apnsId = null;

		// Needs SSMSApplication, and SSMSManager.INSTANCE with its account manager, ready at
		// construction. A JSONException here is only printed, which leaves clientInfo with
		// whatever keys were added before it.
		this.clientInfo = new JSONObject();
		try {
			this.clientInfo.put("client_version",
					SSMSApplication.getVersion());
			this.clientInfo.put("os_version", Build.VERSION.RELEASE);
			this.clientInfo.put("os_type", "android");
			this.clientInfo.put("model", Build.MODEL);

			// The account value and model are joined by an apostrophe and a space; for example,
			// account "u100" and model "X1" give "u100' X1".
			this.clientInfo.put("user_agent", SSMSManager.INSTANCE.getAccountManager()
					.getAccount() + "' " + Build.MODEL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PacketAuthReq(String from, String to, String password) {
		this();
		this.from = from;
		this.to = to;
		this.password = password;
	}

	public PacketAuthReq(String from, String to, String password,
			Mechanism mechanism) {
		this(from, to, password);
		this.mechanism = mechanism;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Mechanism getMechanism() {
		return mechanism;
	}

	public void setMechanism(Mechanism mechanism) {
		this.mechanism = mechanism;
	}

	@Override
	public String InternalToString() throws PacketComposeException {
		if (command == null || from == null || to == null || password == null
				|| mechanism == null) {
			throw new PacketComposeException(command + " null value.");
		}
		// The null check runs before the cache. Once commandBody is set, later setter calls do not
		// change the output.
		if (commandBody != null) {
			return commandBody;
		}
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("command", command);
			jobj.put("from", from);
			jobj.put("to", to);
			jobj.put("password", password);
			// The mechanism's ordinal indexes PacketConstants.encryptTypes, so the enum order must
			// match that array; SHA256, ordinal 4, reads entry 4.
			jobj.put("mechanism", PacketConstants.encryptTypes[mechanism.ordinal()]);
			// org.json drops a key put with a null value, so apns_id is left out while apnsId is
			// null.
			jobj.put("apns_id", this.apnsId);
			jobj.put("client_info", this.clientInfo);

		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}

		commandBody = jobj.toString();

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

	@Override
	public void setTransactionId(String TransactionId) {
		// we don't need any transactionId.
	}

}
