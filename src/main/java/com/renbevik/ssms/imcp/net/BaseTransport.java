/*
 * Wraps one TcpConnection as a packet channel. Subclasses supply the socket through createSocket.
 * Outgoing packets are serialized with toBytes and their bytes sent over the connection. As the
 * connection's ConnectionListener, the transport forwards incoming packets and termination to the
 * TransportListener. onConnectionTerminated sets the shared connection and listener fields to
 * null; after that, sends are skipped and the remote address and port read as null and 0.
 * lastTimeMillis starts at construction and is refreshed on each send that reaches a live
 * connection.
 */
package com.renbevik.ssms.imcp.net;

import com.renbevik.ssms.imcp.ConnectionIdentifier;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketComposeException;

import java.io.IOException;
import java.security.KeyStore;

public abstract class BaseTransport implements Connection, ConnectionListener
{

	TransportListener listener;
	TcpConnection connection;
	/**
	 * Set only by the two constructors that open a socket themselves; it stays null when an
	 * existing socket is wrapped.
	 */
	ConnectionIdentifier keepAlive;
	long lastTimeMillis;
	String label;

    /**
     *  Creates the socket with the given client and trust key stores for the remote NetAddress and port.
     */
	public BaseTransport(KeyStore clientKeystore,
			KeyStore trustKeystore, NetAddress remoteNetAddress, int port,
			TransportListener listener) throws IOException
	{
		this.listener= listener;
		// createSocket is abstract and is called during construction, so a subclass implementation
		// runs before that subclass's own field initializers and must not depend on them.
		BaseSocket socket= createSocket(clientKeystore, trustKeystore, remoteNetAddress, port);
		this.connection= new TcpConnection(socket, this);
		this.keepAlive= new ConnectionIdentifier(this);
		this.lastTimeMillis= System.currentTimeMillis();
		this.label= "";
	}

    /**
     *  Creates the socket without key stores for the given NetAddress and port.
     */
	public BaseTransport(NetAddress netaddr, int port, TransportListener listener)
		throws IOException
	{
		this.listener= listener;
		BaseSocket socket= createSocket(null, null, netaddr, port);
		this.connection= new TcpConnection(socket, this);
		this.keepAlive= new ConnectionIdentifier(this);
		this.lastTimeMillis= System.currentTimeMillis();
		this.label= "";
	}

	public BaseTransport(BaseSocket socket, TransportListener listener)
	{
		this.listener= listener;
		this.connection= new TcpConnection(socket, this);
		this.keepAlive= null;
		this.lastTimeMillis= System.currentTimeMillis();
		this.label= "";
	}

	public String getProtocol()
	{
		return "transportImpl";
	}

	/**
	 * endConnection with remote client/server
	 */
	public void halt()
	{
		if (connection != null)
		{
			connection.halt();
		}
	}

	public void sendPacket(Packet packet, NetAddress netaddr, int port)
			throws PacketComposeException, IOException
	{
		// The address and port are not used; the packet goes over the connection this transport
		// already holds.
		sendPacket(packet);
	}



	public void onReceivedData(TcpConnection sender, Packet packet)
	{
		listener.onReceivedPacket(this, packet);
	}

	public void onConnectionTerminated(TcpConnection sender, Exception e)
	{
		if (listener != null)
		{
			listener.onTransportTerminated(this, e);
		}
		BaseSocket socket= sender.getSocket();
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (Exception e1)
			{
			}
		}
		// Clearing both fields makes later sendPacket calls do nothing and getRemotePort return 0.
		connection= null;
		listener= null;
	}

	public NetAddress getRemoteAddress()
	{
		return ((connection != null) ? connection.getRemoteAddress() : null);
	}

	public int getRemotePort()
	{
		int port= 0;
		if (connection != null)
		{
			port= connection.getRemotePort();
		}
		return port;
	}

	public long getLastTimeMillis()
	{
		return lastTimeMillis;
	}

	public void sendPacket(Packet packet) throws PacketComposeException,
			IOException
	{
		// Reading the field once into a local means a termination that nulls connection during the
		// send cannot cause a NullPointerException here.
		TcpConnection conn= connection;
		if (conn != null)
		{
			lastTimeMillis= System.currentTimeMillis();
			byte[] rawData= packet.toBytes();
			conn.send(rawData);
		}
	}

	/**
	 * Subclass factory method for creating sockets
	 */
	abstract BaseSocket createSocket(KeyStore clientKeyStore,
			KeyStore trustKeyStore, NetAddress remoteAddress, int port)
			throws java.io.IOException;

}
