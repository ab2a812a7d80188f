/*
 * Forwards the outcome of the auth transaction to handleAuthResponse. A timeout passes null, which
 * takes the offline path with code -1; a response is cast to PacketAuthRes, so any other packet
 * type throws ClassCastException.
 */
package com.renbevik.ssms.account;

import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketAuthRes;
import com.renbevik.ssms.imcp.transaction.TransactionClient;
import com.renbevik.ssms.imcp.transaction.TransactionListener;

class AuthResponseCallback implements TransactionListener {

	final AccountManager manager;

	AuthResponseCallback(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTransTimeout(TransactionClient trac) {
		manager.handleAuthResponse(null);
	}

	@Override
	public void onTransSuccessResponse(TransactionClient trac, Packet p) {
		manager.handleAuthResponse((PacketAuthRes) p);
	}
}
