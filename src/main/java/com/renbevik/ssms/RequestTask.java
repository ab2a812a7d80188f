/*
 * Runs on the dispatcher's single executor thread: it records the transaction so
 * resetServerAddress can terminate it, then starts the request.
 */
package com.renbevik.ssms;

import com.renbevik.ssms.imcp.transaction.TransactionClient;

final class RequestTask implements Runnable {
	final PacketDispatcher owner;
	private final TransactionClient transaction;

	RequestTask(PacketDispatcher owner, TransactionClient transactionClient) {
		this.owner = owner;
		this.transaction = transactionClient;
	}

	@Override
	public void run() {
		this.owner.addTransaction(transaction);
		transaction.request();
	}
}
