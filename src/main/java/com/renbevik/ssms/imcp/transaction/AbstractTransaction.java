/*
 * Provides the shared state and logging for protocol transactions. This covers the owning
 * provider, the transaction id, the request packet, and an integer state that moves from T_Idle
 * (0) to T_Trying (1) to T_Terminated (2). Subclasses drive the state through setState and test it
 * with isState, and each change is logged at warning level through the provider's logger. The
 * timeout and packet callbacks do nothing here, and subclasses must supply terminate.
 */
package com.renbevik.ssms.imcp.transaction;

import com.renbevik.ssms.imcp.IMCPProvider;
import com.renbevik.ssms.imcp.PacketListener;
import com.renbevik.ssms.imcp.TransactionId;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.task.TimeoutCallback;
import com.renbevik.ssms.imcp.task.TimeoutTask;
import com.renbevik.ssms.utils.Logger;

//this class provides a set of basic functions which is
//inherited by transaction instance
public abstract class AbstractTransaction implements PacketListener, TimeoutCallback {
    protected static int count = 0;
    IMCPProvider provider;
    TransactionId transactionId;
    Packet requestPacket;
    /**
     * Holds 0, 1 or 2. stateName returns null for any other value.
     */
    int state;

    Logger log;

    protected AbstractTransaction(IMCPProvider provider) {
        this.provider = provider;

        // The provider's logger may be null. Each logging helper below checks for that before
        // writing.
        log = provider.getLog();
        transactionId = null;
        requestPacket = null;
        state = 0; // T_Idle
    }

    /**
     * Every state change is logged at warning level, including the normal progression.
     */
    void setState(int state) {
        this.state = state;
        logWarning("changed transaction state: " + currentStateName());
    }

    boolean isState(int checkState) {
        return state == checkState;
    }

    String currentStateName() {
        return stateName(state);
    }

    public IMCPProvider getIMCPProvider() {
        return provider;
    }

    public Packet getRequestPacket() {
        return requestPacket;
    }

    public TransactionId getTransactionId() {
        return transactionId;
    }

    @Override
    public void onTimeout(TimeoutTask task) {
    }

    public void onReceivedPacket(IMCPProvider provider, Packet packet) {
    }

    /**
     * Maps 0, 1 and 2 to names and returns null for any other value.
     */
    static String stateName(int state) {
        String name = null;
        switch (state) {
            case 0:
                name = "T_Idle";
                break;
            case 1:
                name = "T_Trying";
                break;
            case 2:
                name = "T_Terminated";
                break;
        }
        return name;
    }

    protected void logWarning(String text) {
        if (log != null) {
            log.w("WARNING: " + text);
        }
    }

    /**
     * Logs only the exception message, which is null for exceptions created without one.
     */
    protected void logError(Exception ex) {
        if (log != null) {
            log.e(ex.getMessage());
        }
    }

    public abstract void terminate();
}
