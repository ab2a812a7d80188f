/*
 * Wraps an SSLSocketFactory so that sockets opened by host name go through an InetAddress that
 * carries that name. Two createSocket overloads add this step: the one taking a host string and
 * the one layering TLS over an existing socket. In both, the name is written into the address's
 * private hostName field by reflection before the call is passed to the delegate. Cipher-suite
 * queries and the remaining overloads are passed straight through unchanged.
 */
package com.renbevik.ssms.imcp.net;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

class HostnameSslSocketFactory extends
        SSLSocketFactory {
    private final SSLSocketFactory delegate;

    HostnameSslSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // The name is resolved here rather than in the delegate, so that the same InetAddress
        // object can be given the name and then passed to the delegate's address-based overload.
        InetAddress address = InetAddress.getByName(host);
        injectHostname2(address, host);
        return delegate.createSocket(address, port);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // For a layered socket, the name goes onto the remote address of the socket being wrapped,
        // and the delegate still receives the host string as well.
        injectHostname2(socket.getInetAddress(), host);
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        // Overloads that already take an address, or that take a client binding, go to the
        // delegate without any name injection.
        return delegate.createSocket(address, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress clientAddress,
            int clientPort) throws IOException {
        return delegate.createSocket(host, port, clientAddress, clientPort);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
            InetAddress clientAddress, int clientPort) throws IOException {
        return delegate.createSocket(address, port, clientAddress, clientPort);
    }

    // sets the host name on the resolved address via reflection
    private void injectHostname2(final InetAddress address, String hn) {
        try {
            TlsSocket.LOG.d("injectHostname(" + address + ", " + hn + ")");
            // Uses the field named hostName declared on InetAddress itself. A runtime whose
            // InetAddress lacks that field or blocks access ends up in the catch.
            Field field = InetAddress.class.getDeclaredField("hostName");
            field.setAccessible(true);
            field.set(address, hn);
        } catch (Exception ex) {
            // A failed injection is only printed, and socket creation carries on with the address
            // as it was.
            ex.printStackTrace();
        }
    }
}
