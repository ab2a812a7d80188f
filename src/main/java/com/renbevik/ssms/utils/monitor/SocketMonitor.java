package com.renbevik.ssms.utils.monitor;

/**
 * 统计 IMCP 连接上收到的报文数和字节数（不含 4 字节长度头）。
 */
public class SocketMonitor {

	public static final SocketMonitor instance = new SocketMonitor();

	private long readBytes = 0;
	private long readPackets = 0;

	private SocketMonitor() {
	}

	/**
	 * 每收到一个报文体调用一次，length 为实际收到的字节数
	 */
	public synchronized void socketRead(byte[] data, int length) {
		readBytes += length;
		readPackets++;
	}
}
