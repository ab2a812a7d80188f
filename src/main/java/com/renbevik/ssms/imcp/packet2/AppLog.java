package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.utils.Logger;

/**
 * 报文包内部用的日志
 */
class AppLog {

	private static final Logger LOG = new Logger("IMCPPacket", true);

	static void d(String msg) {
		LOG.d(msg);
	}
}
