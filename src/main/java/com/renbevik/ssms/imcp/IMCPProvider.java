/*
 * Defines the stack interface for sending packets and routing received ones to listeners keyed by
 * Identifier. IMCPProviderImpl does the work; NullIMCPProvider only logs.
 */
package com.renbevik.ssms.imcp;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.utils.Logger;

import java.util.Hashtable;

public interface IMCPProvider {
	
	public abstract Logger getLog();
	
	public void halt();

	public Hashtable<Identifier, PacketListener> getListeners();

	public abstract boolean addIMCPListener(Identifier transactionId, PacketListener listener);

	public abstract boolean removeIMCPListener(Identifier transactionId);

	public String pickTransactionId();

	public void sendPacket(Packet packet);

}
