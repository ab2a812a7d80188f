/*
 * Receives the outcome of a TransactionClient: either the first matching response packet or notice
 * that the timeout expired first.
 */
package com.renbevik.ssms.imcp.transaction;

import com.renbevik.ssms.imcp.packet2.Packet;

public interface TransactionListener {
    void onTransSuccessResponse(TransactionClient trans, Packet response);

    void onTransTimeout(TransactionClient trans);
}
