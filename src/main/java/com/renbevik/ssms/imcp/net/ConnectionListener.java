/*
 * Callbacks a TcpConnection makes from its reader thread for each parsed packet and once when the
 * connection ends.
 */
package com.renbevik.ssms.imcp.net;

import com.renbevik.ssms.imcp.packet2.Packet;

public interface ConnectionListener {
    void onReceivedData(TcpConnection connection, Packet packet);

    void onConnectionTerminated(TcpConnection connection, Exception error);
}
