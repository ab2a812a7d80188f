/*
 * Composes an outgoing chat or group-chat message. The constructors store the recipient, as a
 * single to or a JSON array of recipients, along with content type, body, security level and time.
 * InternalToString validates these, adds the current account as from and the current time as
 * timestamp, and caches the JSON text in commandBody. Because of that cache, from and timestamp
 * are fixed at the first successful call.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.AppContext;
import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;
import com.renbevik.ssms.utils.DateUtils;
import com.renbevik.ssms.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息发送
 * 
 */
public class SendMessageRequestPacket extends MessagePacket {
	/**
	 * Used as the to value only when the single to field is null.
	 */
	private JSONArray recipients;
	/**
	 * Hides the inherited logger so that this class's output carries its own tag.
	 */
	private Logger logger = new Logger("PacketSendMessageReq", true);

	/**
	 * Always builds a CHAT packet and does not assign id, so InternalToString rejects the packet
	 * while id is null.
	 */
	public SendMessageRequestPacket(String to, ContentType contentType, String body, int securityLevel, int time) {
		this.to = to;
		this.contentType = contentType;
		this.body = body;
		type = Type.CHAT;
		
		this.securityLevel = securityLevel;
		this.time = time;
		
	}

	public SendMessageRequestPacket(String id, String to, ContentType contentType, String body,boolean isGroupChat, int securityLevel, int time) {
		this.id = id;
		this.to = to;
		this.contentType = contentType;
		this.body = body;
		if (isGroupChat) {
			type = Type.GROUP_CHAT;
		} else {
			type = Type.CHAT;
		}
		this.securityLevel = securityLevel;
		this.time = time;
	}
	
	public SendMessageRequestPacket(String id, JSONArray recipients,ContentType contentType, String body,boolean isGroupChat, int securityLevel, int time) {
		this.id = id;
		this.recipients = recipients;
		this.contentType = contentType;
		this.body = body;
		if (isGroupChat) {
			type = Type.GROUP_CHAT;
		} else {
			type = Type.CHAT;
		}
		this.securityLevel = securityLevel;
		this.time = time;
	}
	
	
	@Override
	public void setTransactionId(String id) {
	}

	@Override
	public TransactionId getTransaction() {
		return null;
	}

	@Override
	public String InternalToString() throws PacketComposeException {
		// Either to or recipients is enough, and contentType and body are required too;
		// securityLevel is not checked here and must be 0 to 3 for the lookup below.
		if (command == null || id == null || type == null || (to == null && recipients == null) || contentType == null || body == null) {
			throw new PacketComposeException(command + " null value.");
		}
		if (commandBody != null) {
			return commandBody;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("command", command);
			json.put("id", id);
			json.put("type", PacketConstants.messageTypes[type.ordinal()]);
			if (to == null) {
				json.put("to", recipients);
			} else {
				json.put("to", to);
			}
			json.put("content-type", PacketConstants.contentTypes[contentType.ordinal()]);
			json.put("body", body);
			json.put("from",
					AppContext.getAccountManager().getAccount());
			json.put("timestamp", DateUtils.getDateAndTime(System
					.currentTimeMillis()));
	
			// For example, securityLevel 1 writes "protected"; an out-of-range value throws
			// ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
			json.put("security", PacketConstants.securityLevels[securityLevel]);
			json.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = json.toString();
		logger.d("send message:" + commandBody);
		return commandBody;
	}

	@Override
	public CommandIdentifier getCommand() {
		return new CommandIdentifier("message");
	}
}
