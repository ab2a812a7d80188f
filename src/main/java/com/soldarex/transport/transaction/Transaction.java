/*
 * Abstract base for a request transaction, holding the provider, the provider's logger, the
 * request packet and a state that starts at T_Idle. Subclasses move the state through T_Trying and
 * T_Terminated with setState and implement terminate, while onTimeout is an empty default for
 * TimeoutListener.
 */
package com.soldarex.transport.transaction;

import com.soldarex.timeout.Logger;
import com.soldarex.timeout.Timeout;
import com.soldarex.timeout.TimeoutListener;
import com.soldarex.transport.IMDPProvider;

/**
 * <br/>
 * Abstract imdp transaction.
 */
public abstract class Transaction implements TimeoutListener {

    /**
     * idle.
     */
    final static int T_Idle = 0;

    /**
     * trying.
     */
    final static int T_Trying = 1;

    /**
     * completed.
     */
    final static int T_Terminated = 2;

    Logger log;

    /**
     * IMDP provider.
     */
    IMDPProvider imdpProvider;

    /**
     * Current state.
     */
    int state;
    /**
     * The request packet associated with this transaction.
     */
    RequestPacket requestPacket;


    /**
     * Returns null for any value other than the three states.
     */
    static String stateName(int state) {
        String name = null;
        switch (state) {
            case T_Idle:
                name = "T_Idle";
                break;
            case T_Trying:
                name = "T_Trying";
                break;
            case T_Terminated:
                name = "T_Terminated";
                break;
        }
        return name;
    }

    /**
     * Constructor
     *
     * @param provider
     */
    protected Transaction(IMDPProvider provider) {
        this.imdpProvider = provider;
        // Fails with NullPointerException if provider is null, since getLog is called on it.
        this.log = provider.getLog();
        // Left null here for the subclass to assign after super().
        this.requestPacket = null;
        this.state = T_Idle;
    }


    /**
     * Each change is logged at warning level with the name of the new state.
     */
    void setState(int nstate) {
        state = nstate;
        logWarning("changed transaction state: " + currentStateName());
    }


    boolean isState(int nstate) {
        return state == nstate;
    }


    String currentStateName() {
        return stateName(state);
    }


    public IMDPProvider getIMDPProvider() {
        return this.imdpProvider;
    }


    public RequestPacket getRequestPacket() {
        return this.requestPacket;
    }


    public abstract void terminate();


    @Override
    public void onTimeout(Timeout t) {
    }


    /**
     * Logs a warning.
     *
     * @param msg
     */
    protected void logWarning(String msg) {
        if (log != null)
            log.w("WARNING: " + msg);
    }


    /**
     * Logs an exception.
     *
     * @param e
     */
    protected void logException(Exception e) {
        // Prints the stack trace even when there is no logger; the logged text is only the
        // message, which may be null.
        e.printStackTrace();
        if (log != null)
            log.e(e.getMessage());
    }

}
