/*
 * Runnable wrapping one ClientTransaction so its request call runs on a PacketDispatcher executor
 * thread instead of the caller's.
 */
package com.renbevik.ssms;

import com.soldarex.transport.transaction.ClientTransaction;

final class HzRequestTask implements Runnable {
	private final ClientTransaction request;

	HzRequestTask(ClientTransaction c) {
		request = c;
	}

	@Override
	public void run() {
		request.request();
	}
}
