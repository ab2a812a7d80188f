/*
 * Runs one request and response exchange. request sets the state to Trying, starts a timeout task,
 * registers this object with the provider under the request's transaction id, and sends the
 * packet. Whichever comes first, a matching packet or the timer, sets the state to Terminated,
 * unregisters from the provider and notifies the listener. The listener is then cleared so later
 * events reach no one. terminate stops the exchange without notifying anyone.
 */
package com.renbevik.ssms.imcp.transaction;

import com.renbevik.ssms.imcp.IMCPConfig;
import com.renbevik.ssms.imcp.IMCPProvider;
import com.renbevik.ssms.imcp.TransactionId;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.task.TimeoutTask;

//sends a request packet and waits for the matching
//response or for the timeout to expire
public class TransactionClient extends AbstractTransaction {
    TransactionListener listener;
    TimeoutTask timer;

    public TransactionClient(IMCPProvider provider, Packet request, TransactionListener trans) {
        super(provider);
        requestPacket = request;
        TransactionId id = requestPacket.getTransaction();

        initialize(trans, id);
    }

    public TransactionClient(IMCPProvider provider, Packet request, TransactionListener trans, long timeout) {
        super(provider);
        requestPacket = request;
        TransactionId id = requestPacket.getTransaction();

        initialize(trans, id);
        // initialize has already created a timer with the default IMCPConfig.timeout. This
        // replaces it with one using the caller's timeout before start is ever called.
        timer = new TimeoutTask(timeout, "Transaction", this);
    }

    void initialize(TransactionListener trans, TransactionId id) {
        listener = trans;
        transactionId = id;
        // The timer only begins counting when request calls start.
        timer = new TimeoutTask(IMCPConfig.timeout, "Transaction", this);
        logEvent("id: " + id);
        logEvent("created");
    }

    public void request() {
        logEvent("start");

        // The listener is registered before the packet is sent, so a response that arrives right
        // after sending already finds this transaction.
        setState(1); // T_Trying
        timer.start();
        provider.addIMCPListener(transactionId, this);
        provider.sendPacket(requestPacket);
    }

    @Override
    public void onReceivePacket(IMCPProvider provider, Packet packet) {
        // Only the first response while Trying is handled. Duplicates, late responses, and packets
        // arriving before request are ignored.
        if (isState(1)) { // T_Trying
            timer.halt();
            setState(2); // T_Terminated
            if (listener != null) {
                listener.onTransSuccessResponse(this, packet);
            }
            // Unregistering happens after the listener callback, so the provider still holds this
            // transaction while onTransSuccessResponse runs.
            provider.removeIMCPListener(transactionId);
            listener = null;
        }
    }

    @Override
    public void onTimeout(TimeoutTask task) {
        try {
            // Ignores any task other than this transaction's own timer.
            if (!task.equals(timer)) {
                return;
            }
            logEvent("Transaction timeout expired");

            provider.removeIMCPListener(transactionId);
            setState(2); // T_Terminated
            if (listener != null) {
                listener.onTransTimeout(this);
            }
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
        }
    }

    // AbstractTransaction abstract method
    @Override
    public void terminate() {
        // A second call after termination does nothing. From Idle or Trying, it halts the timer
        // and unregisters without notifying the listener.
        if (isState(2)) { // T_Terminated
            return;
        }

        timer.halt();
        provider.removeIMCPListener(transactionId);
        setState(2); // T_Terminated
        listener = null;
    }

    protected void logEvent(String text) {
        if (log != null) {
            log.d("TransactionClient#" + transactionId + ": " + text);
        }
    }
}
