/*
 * Receives failures from IMCPProviderImpl; the packet is null when the connection itself ended.
 */
package com.renbevik.ssms.imcp;

import com.renbevik.ssms.imcp.packet2.Packet;

public interface PacketExceptionListener
{
	void onPacketException(Packet packet, Exception e);
	
}
