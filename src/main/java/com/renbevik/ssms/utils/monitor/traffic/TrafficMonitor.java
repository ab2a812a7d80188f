package com.renbevik.ssms.utils.monitor.traffic;

/**
 * 统计 IMCP 连接上发出的字节数和写次数。
 */
public class TrafficMonitor {

	private static long writtenBytes = 0;
	private static long writes = 0;

	/**
	 * 每次成功写出 socket 后调用，length 为写出的字节数
	 */
	public static synchronized void socketWrite(byte[] data, int length) {
		writtenBytes += length;
		writes++;
	}
}
