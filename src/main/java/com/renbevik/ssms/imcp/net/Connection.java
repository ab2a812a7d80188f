/*
 * Extends a channel with a fixed remote endpoint, the time of last activity in milliseconds, and a
 * send method that needs no address.
 */
package com.renbevik.ssms.imcp.net;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketComposeException;

import java.io.IOException;

public interface Connection extends Channel {
    NetAddress getRemoteAddress();

    int getRemotePort();

    long getLastTimeMillis();

    void sendPacket(Packet packet) throws PacketComposeException, IOException;
}
