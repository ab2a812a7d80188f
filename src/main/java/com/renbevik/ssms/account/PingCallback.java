/*
 * Keeps the online status's keepalive going. A ping reply re-arms the 300 KEEPALIVE alarm, and a
 * timeout calls setOffline, which cancels the alarms and may schedule a restart.
 */
package com.renbevik.ssms.account;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.transaction.TransactionClient;
import com.renbevik.ssms.imcp.transaction.TransactionListener;

class PingCallback implements TransactionListener {

	final OnlineStatus statusOwner;

	PingCallback(OnlineStatus statusOwner) {
		this.statusOwner = statusOwner;
	}

	@Override
	public void onTransTimeout(TransactionClient trac) {
		statusOwner.manager.setOffline();
	}

	@Override
	public void onTransSuccessResponse(TransactionClient trac, Packet p) {
		statusOwner.manager.startPing();
	}
}
