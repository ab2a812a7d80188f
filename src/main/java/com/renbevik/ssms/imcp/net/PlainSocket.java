package com.renbevik.ssms.imcp.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Implements BaseSocket over a plain java.net.Socket. The public constructor connects at once, and
 * every override forwards to that socket.
 */
public class PlainSocket extends BaseSocket {
    Socket socket;

    /**
     * Leaves socket null, so every other method would dereference null until a socket is assigned
     * within the package.
     */
    PlainSocket() {
        socket = null;
    }

    public PlainSocket(NetAddress address, int port) {
        socket = new Socket();
        try {
            // The address is passed as text, so InetSocketAddress resolves it here. The connect
            // timeout is 5000 ms when called on a thread named "main" and 10000 ms on any other
            // thread.
            socket.connect(new InetSocketAddress(address.toString(), port),
                    Thread.currentThread().getName().equals("main") ? 5000
                            : 10000);
        } catch (IOException ex) {
            // A failed connect leaves the constructor with the original IOException, even though
            // the constructor declares no checked exception.
            throw PlainSocket.<RuntimeException>sneakyThrow(ex);
        }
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
    public int getSoTimeout() throws SocketException {
        return socket.getSoTimeout();
    }

    @Override
    public void setSoTimeout(int timeout) throws SocketException {
        socket.setSoTimeout(timeout);
    }

    @Override
    public String toString() {
        return socket.toString();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
