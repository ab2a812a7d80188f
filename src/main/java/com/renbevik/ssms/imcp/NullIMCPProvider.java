/*
 * Every method only logs through Logger.s that no provider exists. It returns false, a fresh empty
 * table, an empty string or a new Logger, and sends nothing.
 */
package com.renbevik.ssms.imcp;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.utils.Logger;

import java.util.Hashtable;

/**
 * 非正常状态的IMCPProvider，仅作兼容性处理
 */
public class NullIMCPProvider implements IMCPProvider {

	public boolean addIMCPListener(Identifier transactionId, PacketListener listener) {
		Logger.s("addIMCPListener: IMCP-Provider hasn't been created");
		return false;
	}

	public boolean removeIMCPListener(Identifier transactionId) {
		Logger.s("removeIMCPListener: IMCP-Provider hasn't been created");
		return false;
	}

	public Hashtable<Identifier, PacketListener> getListeners() {
		Logger.s("getListeners: IMCP-Provider hasn't been created");
		// A new table on each call, so listeners put into it are never seen again.
		return new Hashtable<Identifier, PacketListener>();
	}

	public String pickTransactionId() {
		Logger.s("pickTransactionId: IMCP-Provider hasn't been created");
		// Empty rather than null, so callers concatenating or wrapping the id do not fail.
		return "";
	}

	public void sendPacket(Packet packet) {
		Logger.s("sendPacket: IMCP-Provider hasn't been created");
	}

	public Logger getLog() {
		Logger.s("getLog: IMCP-Provider hasn't been created");
		// A new Logger on each call.
		return new Logger("IMCP-Provider hasn't been created", false);
	}

	public void halt() {
		Logger.s("halt: IMCP-Provider hasn't been created");
	}

}
