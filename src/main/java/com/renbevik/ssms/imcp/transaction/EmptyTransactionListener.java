/*
 * Implements TransactionListener by logging a debug line for each outcome and taking no other
 * action. It can be used where a transaction needs a listener but its result does not matter.
 */
package com.renbevik.ssms.imcp.transaction;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.utils.Logger;

public class EmptyTransactionListener implements TransactionListener {
    private Logger log = new Logger("EmptyTransactionClientListener", true);

    /**
     * Appended to each log line. With the no-argument constructor it stays null, and the line ends
     * in "null".
     */
    String tag;

    public EmptyTransactionListener() {

    }

    public EmptyTransactionListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onTransSuccessResponse(TransactionClient trans, Packet response) {
        log.d("EmptyTransactionClientListener onTransSuccessResponse" + tag);

    }

    @Override
    public void onTransTimeout(TransactionClient trans) {
        log.d("EmptyTransactionClientListener onTransTimeout" + tag);

    }
}
