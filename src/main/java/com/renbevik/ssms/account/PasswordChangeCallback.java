/*
 * Turns the change_password transaction into handler messages: 18 when the result string is ok,
 * and 19 for any other result or a timeout. The response is cast to IqResultPacket before its
 * result is read.
 */
package com.renbevik.ssms.account;

import android.util.Log;

import com.renbevik.ssms.imcp.packet2.IqResultPacket;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.transaction.TransactionClient;
import com.renbevik.ssms.imcp.transaction.TransactionListener;

class PasswordChangeCallback implements TransactionListener {

	final AccountManager manager;

	PasswordChangeCallback(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTransTimeout(TransactionClient trac) {
		Log.e("AccountManager", "change password timeout");
		manager.notifyHandlers(19);
	}

	@Override
	public void onTransSuccessResponse(TransactionClient trac, Packet p) {
		IqResultPacket res = (IqResultPacket) p;
		if (res.getResult().equals("ok")) {
			manager.notifyHandlers(18);
		} else {
			manager.notifyHandlers(19);
		}
	}
}
