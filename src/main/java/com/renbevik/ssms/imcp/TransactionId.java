/*
 * Makes a transaction's listener key by prefixing "t-", keeping it apart from "m-" command keys.
 * The copy constructor keeps the already prefixed value.
 */
package com.renbevik.ssms.imcp;

public class TransactionId extends Identifier {

    /**
     * Creates a new <code>TransactionId</code> instance.
     * 
     */
    public TransactionId(String transactionId) {
        value = "t-" + transactionId;
    }

    public TransactionId(TransactionId orignal) {
        super(orignal);
    }
}
