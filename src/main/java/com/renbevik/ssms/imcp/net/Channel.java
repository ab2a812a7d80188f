/*
 * Sends one packet to an explicit address and port, stops the channel, and names the protocol it
 * carries.
 */
package com.renbevik.ssms.imcp.net;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketComposeException;

import java.io.IOException;

public interface Channel {
    void sendPacket(Packet packet, NetAddress addr, int port) throws PacketComposeException, IOException;

    void halt();

    String getProtocol();
}
