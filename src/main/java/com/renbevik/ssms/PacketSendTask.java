/*
 * Runnable that sends one packet through the dispatcher's provider as read when the task runs, not
 * when it was queued.
 */
package com.renbevik.ssms;

import com.renbevik.ssms.imcp.packet2.Packet;

final class PacketSendTask implements Runnable {
	final PacketDispatcher owner;
	private final Packet packet;

	PacketSendTask(PacketDispatcher owner, Packet packet) {
		this.owner = owner;
		this.packet = packet;
	}

	@Override
	public void run() {
		this.owner.imcpProvider.sendPacket(this.packet);
	}
}
