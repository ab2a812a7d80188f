/*
 * Receives routed packets; stack is the provider that dispatched the packet.
 */
package com.renbevik.ssms.imcp;

import com.renbevik.ssms.imcp.packet2.Packet;

public interface PacketListener {

	public void onReceivePacket(IMCPProvider stack, Packet packet);

}
