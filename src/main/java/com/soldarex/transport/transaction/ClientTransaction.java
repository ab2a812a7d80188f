package com.soldarex.transport.transaction;

import com.soldarex.timeout.Timeout;
import com.soldarex.transport.IMDPProvider;
import com.soldarex.transport.Limits;

/**
 * Client transaction: sends a request and notifies a listener of the outcome.
 */
public class ClientTransaction extends Transaction {

    /**
     * Listener for this transaction.
     */
    TransactionListener listener;
    /**
     * timer instance.
     */
    Timeout timer;
    /**
     * Incremented without locking, so ids are only distinct when transactions are created from one
     * thread.
     */
    private static int nextTxtId;
    private int txtId;

    /**
     * Constructor.
     *
     * @param imdpProviderInterface IMDP provider.
     * @param packet                the request packet associated with this transaction.
     * @param listener              listener for transaction call-back events.
     */
    public ClientTransaction(IMDPProvider imdpProviderInterface, RequestPacket packet, TransactionListener listener) {
        super(imdpProviderInterface);
        requestPacket = packet;
        this.log = imdpProviderInterface.getLog();
        txtId = nextTxtId++;
        // The default timeout is Limits.blockSize.
        initialize(listener, Limits.blockSize);
    }


    /**
     * Constructor.
     *
     * @param imdpProvider
     * @param packet       the packet to send out
     * @param listener
     * @param timeout      transaction timeout value
     */
    public ClientTransaction(IMDPProvider imdpProvider, RequestPacket packet, TransactionListener listener, long timeout) {
        super(imdpProvider);
        this.requestPacket = packet;
        this.initialize(listener, timeout);
        txtId = nextTxtId++;
    }


    void initialize(TransactionListener listener2, long timeout) {
        listener = listener2;
        timer = new Timeout(timeout, "Transaction", this);
        logEvent("imdp transaction created");
    }


    /**
     * Blocks the calling thread for the whole request while the timer runs. Whichever of timeout
     * or response notifies first is the only callback.
     */
    public void request() {

        logEvent("start");
        //start timer
        setState(T_Trying);
        // Started before sending so a slow server can still trigger onTimeout.
        timer.start();

        //send request by provider interface
        HttpResponse2 response = imdpProvider.sendRequest(this.requestPacket);
        //check response status code
        if (response.getHttpResponseCode() >= 200 && response.getHttpResponseCode() < 300) {
            // Only 2xx is success, so the 413 and 503 set by the provider go to
            // onTransFailureResponse.
            notifyListener(TransactionListener.T_SuccessResponse, response);
        } else {
            notifyListener(TransactionListener.T_FailureResponse, response);
        }
        //stop timer
        timer.halt();
    }


    /**
     * Notify transaction events to the registered listener.
     *
     * @param e one of the response events defined in TransactionListener
     *              <br/>
     */
    private synchronized void notifyListener(int e, HttpResponse2 response) {
        logEvent("onTransEvent type:" + e);
        // Null once a callback has fired or the transaction was terminated.
        if (listener == null) {
            logEvent("transaction listener is null.");
            return;
        }

        switch (e) {
            case TransactionListener.T_SuccessResponse:
                listener.onTransSuccessResponse(this, response);
                break;
            case TransactionListener.T_FailureResponse:
                listener.onTransFailureResponse(this, response);
                break;
            case TransactionListener.T_Timeout:
                listener.onTransTimeout(this);
        }
        // Clearing the listener makes notification one-shot.
        listener = null;
    }


    /**
     * Handle time out
     *
     * @param timeout
     * <br/>
     */
    @Override
    public void onTimeout(Timeout timeout) {
        try {
            // Timers other than this transaction's own are ignored.
            if (timeout.equals(timer)) {
                logEvent("Transaction timeout expired");
                timer.halt();
                setState(T_Terminated);
                notifyListener(TransactionListener.T_Timeout, null);
            }
        } catch (Exception e) {
            logException(e);
        }
    }


    /**
     * Terminate this transaction.
     * <br/>
     */
    @Override
    public void terminate() {
        // Repeat calls do nothing. The listener is dropped so no callback follows.
        if (!isState(T_Terminated)) {
            timer.halt();
            setState(T_Terminated);
            listener = null;
        }

    }


    protected void logEvent(String msg) {
        if (log != null)
            log.d("TransactionClient#" + this.txtId + ": " + msg);
    }


    public int getTxtId() {
        return this.txtId;
    }
}
