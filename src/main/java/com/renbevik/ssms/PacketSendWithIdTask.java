/*
 * Same send as PacketSendTask, queued by sendPacketWithTransactionId for packets whose transaction
 * id the caller has already set.
 */
package com.renbevik.ssms;

import com.renbevik.ssms.imcp.packet2.Packet;

final class PacketSendWithIdTask implements Runnable {
	final PacketDispatcher owner;
	private final Packet packet;

	PacketSendWithIdTask(PacketDispatcher owner, Packet packet) {
		this.owner = owner;
		this.packet = packet;
	}

	@Override
	public void run() {
		this.owner.imcpProvider.sendPacket(this.packet);
	}
}
