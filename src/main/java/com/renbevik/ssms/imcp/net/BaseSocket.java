/*
 * Defines the socket interface that the transport code programs against: a close method, endpoint
 * address and port accessors, the two data streams and a read timeout. Each method here is a no-op
 * or returns null or 0, so PlainSocket and TlsSocket override the ones they back with a real
 * socket.
 */
package com.renbevik.ssms.imcp.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public class BaseSocket {
    public void close() throws IOException {
    }

    public NetAddress getAddress() {
        // Returns null rather than throwing, so a caller of a bare BaseSocket gets a null address.
        return null;
    }

    public NetAddress getLocalAddress() {
        return null;
    }

    public int getPort() {
        return 0;
    }

    public int getLocalPort() {
        return 0;
    }

    public InputStream getInputStream() throws IOException {
        return null;
    }

    public OutputStream getOutputStream() throws IOException {
        return null;
    }

    public int getSoTimeout() throws SocketException {
        return 0;
    }

    public void setSoTimeout(int timeout) throws SocketException {
    }

    @Override
    public String toString() {
        return "BaseSocket";
    }
}
