/*
 * Runs one socket connection on its own thread. The thread is started from the constructor and
 * parses packets from the input stream in a loop, passing each one to the listener. A caller's
 * halt clears the listener and sets the halted flag. The reader notices the flag only after the
 * current read returns or times out. When an idle timeout is given, the socket gets a short read
 * timeout, and the reader halts once no packet has arrived within the idle period. On exit it
 * closes both streams and reports any stored IOException through onConnectionTerminated, unless
 * halt has already removed the listener.
 */
package com.renbevik.ssms.imcp.net;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketParser;
import com.renbevik.ssms.utils.Logger;
import com.renbevik.ssms.utils.monitor.traffic.TrafficMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public class TcpConnection extends Thread {
    private final static Logger LOG = new Logger("Connection", true);

    ConnectionListener listener;
    BaseSocket socket;

    InputStream input;
    OutputStream output;
    IOException ioError;
    /**
     * Socket read timeout used only when an idle timeout is set. It is the interval at which the
     * reader wakes to check the idle deadline.
     */
    int timeoutMillis;
    /**
     * Idle limit in milliseconds. Zero or less disables idle checking, and then no read timeout is
     * set here.
     */
    long idleTimeout;

    /**
     * Set by halt, by the idle check, or by a read error. Once set, send writes nothing and the
     * read loop exits after its current iteration.
     */
    boolean halted;
    boolean running;

    public TcpConnection(BaseSocket socket, ConnectionListener listener) {
        super("TcpConnection");

        init(socket, 0L, listener);
        // The thread starts before the constructor returns, so the listener can receive packets
        // before the caller has stored this object.
        this.start();
    }

    public TcpConnection(BaseSocket socket, long timeout, ConnectionListener listener) {
        super("TcpConnection");
        init(socket, timeout, listener);
        this.start();
    }

    private void init(BaseSocket socket, long timeout, ConnectionListener listener) {
        this.listener = listener;
        this.socket = socket;

        timeoutMillis = 2000;
        idleTimeout = timeout;
        halted = false;
        running = true;
        input = null;
        output = null;
        ioError = null;

        // A stream error is kept and rethrown at the start of run, so it reaches
        // onConnectionTerminated. With an idle timeout, reads time out every timeoutMillis so run
        // can check the idle deadline and halt.
        try {
            input = socket.getInputStream();
            output = socket.getOutputStream();
            if (timeout > 0) {
                socket.setSoTimeout(timeoutMillis);
            }
        } catch (IOException ex) {
            ioError = ex;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public BaseSocket getSocket() {
        return socket;
    }

    public NetAddress getRemoteAddress() {
        return socket.getAddress();
    }

    public int getRemotePort() {
        return socket.getPort();
    }

    public void halt() {
        // Clearing the listener first means no further onReceivedData calls are made for packets
        // parsed afterwards. It also means no onConnectionTerminated call is made when run ends.
        listener = null;
        halted = true;
    }

    public void send(byte[] bytes, int offset, int len) throws IOException {
        // Writes are silently dropped when halted, or when init could not obtain the output
        // stream.
        if (!halted && (output != null)) {
            output.write(bytes, offset, len);
            output.flush();

            // Counts only len bytes, even when offset is nonzero.
            TrafficMonitor.socketWrite(bytes, len);
        }
    }

    public void send(byte[] buf) throws IOException {
        send(buf, 0, buf.length);
    }

    @Override
    public void run() {
        try {
            // A deadline of 0 stands for "no idle limit" and is only consulted when idleTimeout is
            // positive.
            long deadline = idleTimeout > 0 ? System.currentTimeMillis() + idleTimeout : 0;
            for (; ; ) {
                if (ioError != null) {
                    throw ioError;
                }

                while (!halted) {
                    try {
                        Packet packet = PacketParser.create(input);
                        // Reads the field once so that a halt on another thread between the null
                        // check and the call cannot cause a null dereference.
                        ConnectionListener current = listener;
                        if (current != null) {
                            current.onReceivedData(this, packet);
                        }
                        // Any received packet pushes the deadline forward by a full idleTimeout
                        // from now.
                        if (idleTimeout > 0) {
                            deadline = System.currentTimeMillis() + idleTimeout;
                        }
                    } catch (InterruptedIOException ex) {
                        // read timed out: stop once the idle deadline has passed
                        if (idleTimeout > 0) {
                            // With idleTimeout 30000 and timeoutMillis 2000, a silent peer causes
                            // a read timeout every 2 s. The first timeout after 30 s without a
                            // packet calls halt, so the connection stops within about 32 s of the
                            // last packet.
                            if (System.currentTimeMillis() > deadline) {
                                halt();
                            }
                        }
                    }
                }
                // The outer loop body runs once: it either rethrows the stored setup error or
                // leaves after the read loop ends.
                break;
            }
        } catch (IOException ex) {
            // A parse or read failure is stored so that onConnectionTerminated receives it. A
            // clean halt leaves ioError null.
            ioError = ex;
            halted = true;
            LOG.e("TcpConnection", ex);
            ex.printStackTrace();
        }

        // Cleared before the streams close, so isRunning turns false slightly before the listener
        // is told.
        running = false;

        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
        }

        // After halt this is null, so termination is reported only when the thread ended on its
        // own, through an I/O error or a setup error.
        ConnectionListener last = this.listener;
        if (last != null) {
            last.onConnectionTerminated(this, ioError);
        }
        listener = null;
    }

    @Override
    public String toString() {
        return "tcp:";
    }
}
