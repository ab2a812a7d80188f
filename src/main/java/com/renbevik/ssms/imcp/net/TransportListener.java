/*
 * Callbacks a transport uses to hand incoming packets, and connection termination with its cause,
 * to its owner.
 */
package com.renbevik.ssms.imcp.net;

import com.renbevik.ssms.imcp.packet2.Packet;

public interface TransportListener
{
    /** Callback receive Packet. */
    public void onReceivedPacket(Channel channel, Packet packet);
    public void onTransportTerminated(Channel channel, Exception e);
}
