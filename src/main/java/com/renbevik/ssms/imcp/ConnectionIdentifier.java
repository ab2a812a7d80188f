/*
 * Names a connection with a "protocol:address:port" string. The string is built from separate
 * parts, from a Connection's protocol and remote endpoint, or copied from another identifier.
 * Identifier compares that string alone.
 */
package com.renbevik.ssms.imcp;

import com.renbevik.ssms.imcp.net.Connection;
import com.renbevik.ssms.imcp.net.NetAddress;

public class ConnectionIdentifier extends Identifier
{
	public ConnectionIdentifier(String id)
	{
		super(id);
	}
	
	public ConnectionIdentifier(ConnectionIdentifier target)
	{
		super(target);
	}
	
	public ConnectionIdentifier(String protocol, NetAddress address, int port)
	{
		super(buildAddress(protocol, address, port));
	}
	
	public ConnectionIdentifier(Connection connection)
	{
		super(buildAddress(connection.getProtocol(), connection.getRemoteAddress(),connection.getRemotePort()));
	}
	
	/**
	 * Protocol "tcp" and port 6050 give "tcp:" + address.toString() + ":6050".
	 */
	private static String buildAddress(String protocol, NetAddress address,int  port)
	{
		return protocol + ":" + address+ ":" + port;
	}

}
