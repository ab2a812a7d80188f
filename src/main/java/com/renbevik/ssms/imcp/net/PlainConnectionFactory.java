/*
 * Supplies BaseTransport with unencrypted sockets. Its createSocket hook returns a new PlainSocket
 * connected to the given address and port, and both key store arguments are ignored.
 */
package com.renbevik.ssms.imcp.net;

import java.io.IOException;
import java.security.KeyStore;

public class PlainConnectionFactory extends BaseTransport {
    public PlainConnectionFactory(NetAddress address, int port, TransportListener listener) throws IOException {
        super(address, port, listener);
    }

    @Override
    BaseSocket createSocket(KeyStore trust, KeyStore ksMgr, NetAddress address, int port) {
        return new PlainSocket(address, port);
    }
}
