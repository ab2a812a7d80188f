/*
 * Builds the group delete-received receipt. It adds the original sender to the usual command, id,
 * type, to and from keys, and caches the JSON in commandBody. The body is logged through the
 * platform Log under the tag "devtag".
 */
package com.renbevik.ssms.imcp.packet2;

import android.util.Log;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDeleteReceivedPacket extends MessagePacket {

	public GroupDeleteReceivedPacket(Object id, String to, String from, String sender) {
		super();
		this.id = id;
		this.to = to;
		this.from = from;
		this.type = Type.GROUP_DELETE_RECEIVED;
		this.sender = sender;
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
	public String InternalToString() throws PacketComposeException {
		// sender is not among the required fields, even though it is written below.
		if (command == null || id == null || type == null || to == null) {
			throw new PacketComposeException(command + " null value.");
		}

		if (commandBody != null) {
			return commandBody;
		}

		JSONObject jo = new JSONObject();

		try {
			jo.put("command", command);
			jo.put("id", id);
			jo.put("type", PacketConstants.messageTypes[type.ordinal()]);
			jo.put("to", to);
			jo.put("from", from);
			// A null sender removes the "sender" key instead of writing JSON null, because
			// JSONObject.put drops null values.
			jo.put("sender", this.sender);

			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new PacketComposeException(command + " json exception");
		}
		commandBody = jo.toString();
		// The log runs only on a fresh build; a cached body returns earlier.
		Log.d("devtag", "commandBody:" + commandBody);
		return commandBody;
	}

}
