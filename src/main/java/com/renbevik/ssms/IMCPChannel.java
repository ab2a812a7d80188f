package com.renbevik.ssms;

import com.renbevik.ssms.imcp.Identifier;
import com.renbevik.ssms.imcp.PacketListener;
import com.renbevik.ssms.imcp.packet2.Packet;

/**
 * IMCP 通道：消息层通过它注册命令监听和发送报文，实际由 PacketDispatcher 的当前连接完成。
 */
public enum IMCPChannel {
	INSTANCE;

	public boolean addIMCPListener(Identifier identifier, PacketListener listener) {
		return PacketDispatcher.INSTANCE.addIMCPListener(identifier, listener);
	}

	public boolean removeIMCPListener(Identifier identifier) {
		return PacketDispatcher.INSTANCE.removeIMCPListener(identifier);
	}

	/**
	 * 分配新的事务号后异步发送
	 */
	public void sendPacket(Packet packet) {
		PacketDispatcher.INSTANCE.sendPacket(packet);
	}
}
