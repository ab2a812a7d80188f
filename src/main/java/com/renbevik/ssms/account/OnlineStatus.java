/*
 * Status code 1 and the only status reporting online. onEnter sends a ping whose callback re-arms
 * the keepalive on success or goes offline on timeout.
 */
package com.renbevik.ssms.account;

import com.renbevik.ssms.PacketDispatcher;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketFactory;

public class OnlineStatus extends AccountStatus {
	OnlineStatus(AccountManager manager) {
		super(manager);
		status = 1;
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	void onEnter() {
		Packet p = PacketFactory.createPing(null);
		PacketDispatcher.INSTANCE.put(p, new PingCallback(this));

	}

	@Override
	void onUiChanged() {
	}

	@Override
	String getLabel() {
		return "Online";
	}

}
