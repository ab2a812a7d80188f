/*
 * Adapts Apache's SSLSocketFactory, built from a key store, to the LayeredSocketFactory interface
 * by forwarding each call. When layering SSL over an existing socket, it first writes the
 * requested host name into the socket's InetAddress through reflection, then wraps the socket.
 */
package com.soldarex.download;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpParams;

public class LayeredSslSocketFactory implements LayeredSocketFactory {

    private KeyStore keyStore;
    private SSLSocketFactory sslFactory;

    public LayeredSslSocketFactory(KeyStore keyStore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        this.keyStore = keyStore;
        initSslFactory();
    }

    private void initSslFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The key store is passed to SSLSocketFactory as its trust store, so server certificates
        // are checked against it.
        sslFactory = new SSLSocketFactory(keyStore);
    }

    /**
     * Applies to every socket made afterwards, since all calls go through this one factory.
     */
    public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
        sslFactory.setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslFactory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        return sslFactory.connectSocket(socket, host, port, localAddress, localPort, params);
    }

    @Override
    public boolean isSecure(Socket socket) {
        return sslFactory.isSecure(socket);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The host is written first, so the address object already carries it when the SSL socket
        // is layered on.
        overrideHostName(socket, host);
        return sslFactory.createSocket(socket, host, port, autoClose);
    }

    /**
     * Writes the requested host name into the socket's InetAddress via reflection.
     */
    private void overrideHostName(Socket socket, String host) {
        try {
            final String HOSTNAME_FIELD = "hostName";
            final Field field;
            // Any failure, such as a runtime whose InetAddress has no field of this name, is
            // swallowed and the socket is wrapped unchanged.
            field = InetAddress.class.getDeclaredField(HOSTNAME_FIELD);
            field.setAccessible(true);
            field.set(socket.getInetAddress(), host);
        } catch (final Exception e) {
        }
    }
}
