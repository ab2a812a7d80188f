/*
 * Opens a TLS client connection and exposes it through the BaseSocket interface. The constructor
 * gets a socket factory backed by a single SSLContext that is built and cached process-wide. That
 * context uses the given key stores, and its trust managers are replaced by a CertificateVerifier
 * bound to the target host. The factory is wrapped in HostnameSslSocketFactory, so the connection
 * is opened through an address that carries the host name. The handshake runs before the
 * constructor returns, and the remaining methods forward to the resulting SSLSocket.
 */
package com.renbevik.ssms.imcp.net;

import com.renbevik.ssms.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocket extends BaseSocket {
    static final Logger LOG = new Logger("TlsSocket", true);

    SSLSocket socket;
    private KeyStore trustStore, keyStore;

    public TlsSocket(KeyStore trust, KeyStore ksMgr, NetAddress address, int port) throws IOException {
        trustStore = trust;
        keyStore = ksMgr;
        LOG.d("thread name " + Thread.currentThread().getName());
        // The host string given here also becomes the CertificateVerifier's expected common name,
        // but only if this call is the one that first builds the shared context.
        SSLSocketFactory factory = getSSLSocketFactory(trust, ksMgr, address.toString(), port);
        // Goes through the host-string overload, which is one of the two paths where
        // HostnameSslSocketFactory injects the name.
        SSLSocket socket = (SSLSocket) factory.createSocket(address.toString(), port);
        try {
            // An explicit handshake makes certificate failures surface in the constructor rather
            // than on first read or write. On failure, the socket is closed so no half-open
            // connection remains.
            socket.startHandshake();
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        this.socket = socket;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    @Override
    public NetAddress getAddress() {
        return new NetAddress(socket.getInetAddress());
    }

    @Override
    public NetAddress getLocalAddress() {
        return new NetAddress(socket.getLocalAddress());
    }

    @Override
    public int getPort() {
        return socket.getPort();
    }

    @Override
    public int getLocalPort() {
        return socket.getLocalPort();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public void setSoTimeout(int timeout) throws SocketException {
        socket.setSoTimeout(timeout);
    }

    @Override
    public String toString() {
        return socket.toString();
    }

    /**
     * Shared by all TlsSocket instances. Once set, it is never rebuilt.
     */
    private static SSLContext sslContext = null;

    public static SSLSocketFactory getSSLSocketFactory(KeyStore ks, KeyStore trust, String addr, int port) throws IOException {
        SSLContext ssl = getSSLContext(ks, trust, addr, port);
        SSLSocketFactory factory = ssl.getSocketFactory();
        return new HostnameSslSocketFactory(factory);
    }

    /**
     * Synchronized so that concurrent first calls build only one context. Every later call returns
     * that first context whatever keys, host and port it is given.
     */
    public static synchronized SSLContext getSSLContext(KeyStore ks, KeyStore trust, String addr, int port) throws IOException {
        if (sslContext != null) {
            return sslContext;
        }

        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            String algo = KeyManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmF = TrustManagerFactory.getInstance(algo);
            KeyManagerFactory kmF = KeyManagerFactory.getInstance(algo);

            // randomness
            SecureRandom rand = new SecureRandom();
            // Draws one value so the generator seeds itself before it is handed to the context.
            rand.nextInt();

            tmF.init(trust);
            kmF.init(ks, "".toCharArray());

            KeyManager[] km = kmF.getKeyManagers();
            TrustManager[] tm = tmF.getTrustManagers();
            // Keeps only the first trust manager from the factory, cast to X509TrustManager, and
            // wraps it. The verifier gets ks as its fallback key store and addr as the expected
            // common name.
            tm = new TrustManager[]{new CertificateVerifier(ks, (X509TrustManager) tm[0], addr, port)};

            ctx.init(km, tm, rand);
            sslContext = ctx;
            return sslContext;
        } catch (Exception ex) {
            // Any failure, including a bad key store or a missing algorithm, is reported as an
            // IOException carrying only the original message.
            throw new IOException("Cannot init SSLContext: " + ex.getMessage());
        }
    }
}
