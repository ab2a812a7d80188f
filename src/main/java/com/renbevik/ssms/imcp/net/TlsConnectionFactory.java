/*
 * Supplies BaseTransport with TLS sockets. It passes both key stores through to the superclass
 * constructor, and its createSocket hook builds a TlsSocket from them.
 */
package com.renbevik.ssms.imcp.net;

import java.io.IOException;
import java.security.KeyStore;

public class TlsConnectionFactory extends BaseTransport {
    public TlsConnectionFactory(KeyStore trust, KeyStore ksMgr,
                                NetAddress address, int port, TransportListener listener)
            throws IOException {
        super(trust, ksMgr, address, port, listener);
    }

    @Override
    BaseSocket createSocket(KeyStore trust, KeyStore ksMgr,
                            NetAddress address, int port) throws IOException {
        // Construction performs the full TLS handshake, so a failed handshake surfaces here as an
        // IOException.
        return new TlsSocket(trust, ksMgr, address, port);
    }
}
