/*
 * Sends packets over a connection that is built only when none is open, and routes received
 * packets to registered listeners. sendPacket builds the transport from ConnectionSettings. Any
 * send failure halts and drops the connection, so the next send reconnects, and exception
 * listeners are told. Received packets arrive through the TransportListener callback and go to
 * dispatchPacket. It tries the transaction key first and then the command key. halt closes the
 * connection and replaces both listener collections with empty ones.
 */
package com.renbevik.ssms.imcp;

import android.util.Log;

import com.renbevik.ssms.imcp.net.Channel;
import com.renbevik.ssms.imcp.net.Connection;
import com.renbevik.ssms.imcp.net.NetAddress;
import com.renbevik.ssms.imcp.net.TransportListener;
import com.renbevik.ssms.imcp.packet2.PacketComposeException;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.utils.Logger;

import java.io.IOException;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.UUID;

public class IMCPProviderImpl implements TransportListener, IMCPProvider {

	// others attributes
	int port = 0;
	NetAddress address =  null;
	boolean logEnabled = true;

	// log
	protected Logger log = null;
	protected Logger packetLog = null;

	Hashtable<Identifier, PacketListener> listeners = null;
	HashSet<PacketExceptionListener> exceptionListeners = null;
	Connection transport ;
	ConnectionSettings config;

	public IMCPProviderImpl(ConnectionSettings config) {
		super();
		this.config = config;
		// The host goes in as configure's name argument and is resolved into address.
		configure(config.getHost(), config.getPort(),null);
		initLogs();
	}

	/**
	 * Both stores go into the settings, so buildTransport picks TLS when neither is null.
	 */
	public IMCPProviderImpl (KeyStore keyStore, KeyStore keyStore380, String host, int port2) {
		config = new ConnectionSettings( host, port2).appendKeyStore(keyStore,
				keyStore380);
		configure(host, port2,null);
		initLogs();
	}

	private void configure(String stackName, int port,String[] transmitters) {
		if (!IMCPConfig.isInit())
			IMCPConfig.init();

		
		this.port = port;
		// Only a negative port falls back to IMCPConfig.port; 0 is kept.
		if (this.port < 0)
			this.port = IMCPConfig.port;

		
		// address feeds only toString and printLog; buildTransport resolves the host again for the
		// real connection.
		address =   NetAddress.getByName(stackName);

		exceptionListeners = new HashSet<PacketExceptionListener>();

		
		listeners = new Hashtable<Identifier, PacketListener>(
				IMCPConfig.initialCapacity);
	}

	private void initLogs() {
		// init logs
		log = new Logger("event", true);
		packetLog = new Logger("packet", true);

		printLog("IMCPStack: " + IMCPConfig.stackName);
		printLog("new IMCPProvider(): " + this.toString());
	}

	public void haltConnections() {
		if (transport != null) {
			printLog("halt connection.");
			transport.halt();
		}
		// Cleared even if already null, so the next sendPacket builds a fresh transport.
		transport = null;
	}

	
	public void halt() {
		printLog("halt: IMCPProvider is going down, all listeners are cleaned.");
		haltConnections();
		// New tables rather than clear(), so anyone still holding the old table from getListeners
		// keeps its entries but is no longer consulted.
		listeners = new Hashtable<Identifier, PacketListener>(
				IMCPConfig.initialCapacity);
		exceptionListeners = new HashSet<PacketExceptionListener>();
	}

	public int getPort() {
		return port;
	}

	public Logger getLog() {

		return log;
	}

	
	public Hashtable<Identifier, PacketListener> getListeners() {
		// The live table, not a copy; changes made through it change routing.
		return listeners;
	}

	
	public boolean addIMCPListener(Identifier transactionId,
			PacketListener listener) {
		printLog("adding IMCPProviderListener: " + transactionId);
		// put replaces any listener already under an equal key, and equality is by the identifier
		// string.
		listeners.put(transactionId, listener);
		return true;
	}

	
	public boolean removeIMCPListener(Identifier transactionId) {
		printLog("removing IMCPProviderListener: " + transactionId);
		boolean ret = true;
		if (!listeners.containsKey(transactionId)) {
			logWarning("trying to remove a missed IMCPProviderListener.");
			ret = false;
		} else {
			listeners.remove(transactionId);
			ret = true;
		}

		// Logs every remaining key, e.g. "2 listeners: t-a, m-b, ".
		if (listeners != null) {
			java.util.Enumeration e = listeners.keys();
			Identifier t;
			String keys = "";
			while (e.hasMoreElements()) {
				t = (Identifier) e.nextElement();
				keys += t + ", ";
			}
			printLog(listeners.size() + " listeners: " + keys);
		}
		return ret;
	}

	public boolean addIMCPProviderExceptionListener(
			PacketExceptionListener listener) {
		printLog("adding IMCPProviderExceptionListener");

		exceptionListeners.add(listener);
		return true;
	}

	public boolean removeIMCPProviderExceptionListener(
			PacketExceptionListener listener) {
		printLog("removing IMCPProviderExceptionListener");
		boolean ret = true;
		if (!exceptionListeners.contains(listener)) {
			logWarning("trying to remove a missed IMCPProviderExceptionListener.");
			ret = false;
		} else {
			exceptionListeners.remove(listener);
			ret = true;
		}

		return ret;
	}

	
	public void sendPacket(Packet packet) {
		
		// Copied into a local so this send keeps one connection even if the termination callback
		// clears the field meanwhile.
		Connection conn = transport;
		if (conn == null ) {
			try {
			      // this is passed as the TransportListener so received packets and termination
			      // reach this provider.
			      conn=config.buildTransport(this);
			      transport=conn;
			} catch (IOException ioe) {
				logError(ioe);
				notifyPacketException(packet, ioe);
				return ;
			}
		}

		try {
			conn.sendPacket(packet);
			Log.e("IMCPProviderImpl", "send packet:"+packet.getClass().getSimpleName());
		} catch (IOException e) {
			// On either failure the packet's listeners are told, the connection is halted and
			// dropped so the next call reconnects.
			logError(e);
			notifyPacketException(packet, e);
			conn.halt();
			transport = null;

		} catch (PacketComposeException e)
		{
			logError(e);
			notifyPacketException(packet, e);
			conn.halt();

			transport = null;

		}
		logPacket(packet, "sent");
	}

	protected void dispatchPacket(Packet packet) {
		if (listeners == null || listeners.size() == 0)
		{
			printLog("no listener found: packet discarded.");
			return;
		}
		
		TransactionId transactionId =packet.getTransaction();

		printLog("DEBUG: transaction-id: " + transactionId);
		// A null or unregistered transaction id falls back to the packet's "m-" command key, e.g.
		// a reply with no pending transaction reaches a command listener.
		if (transactionId == null || !listeners.containsKey(transactionId)) {
			CommandIdentifier commandId=packet.getCommand();
			
			
			printLog("DEBUG: +++command:"+commandId);
			if (listeners.containsKey(commandId))
			{
				printLog("packet passed to uas: " + commandId);
				PacketListener uas = listeners.get(commandId);
				// The command listener stays registered after handling the packet.
				uas.onReceivePacket(this, packet);
			}
			else
			{
				printLog("No IMCPListener found matching that packet: packet DISCARDED");
				printLog("Pending IMCPListeners= " + listeners.size());
			}
		} else {
			printLog("packet passed to transaction: " + transactionId);
			PacketListener transaction = listeners.get(transactionId);
			// Guards against the entry being removed between containsKey and get.
			if (transaction != null) {
				printLog("packet passed to transaction: " + transactionId);
				transaction.onReceivePacket(this, packet);
			}
		}

	}

	
	public void onReceivedPacket(Channel transport, Packet packet) {
		dispatchPacket(packet);
	}

	
	public void onTransportTerminated(Channel imcpTransport,
	        Exception exception) {
		printLog("network exception, clean connection.");
		if (transport != null)
			transport.halt();
		transport = null;
		// The exception may be null; listeners are then told with both a null packet and a null
		// exception.
		if(null!=exception)
		{
			exception.printStackTrace();
		}
		notifyPacketException(null, exception);
	}

	
	public synchronized String pickTransactionId() {
		// A random UUID is unique without a shared counter.
		return UUID.randomUUID().toString();
	}

	
	public String toString() {
		return this.address.toString() + ":" + this.port;
	}

	public final void printLog(String message) {
		if (log != null) {
			// Falls back to the port alone when address is null; nothing is logged until initLogs
			// has created log.
			String info = address == null ? Integer.toString(port) : address
					.toString() + ":" + port;
			log.d("IMCPProvider-" + info + ": " + message);
		}
	}

	private final void logWarning(String message) {
		printLog("WARNING: " + message);
	}

	private final void logError(Exception e) {
		if (log != null) {
			log.e(e.getMessage());
		}
	}


	private void notifyPacketException(Packet packet, Exception e)
	{
		// The set is iterated directly, so a listener must not add or remove exception listeners
		// from inside onPacketException.
		for (PacketExceptionListener listener : exceptionListeners) {
			listener.onPacketException(packet, e);
		}
	}

	private final void logPacket(Packet packet, String dir) {
		if (logEnabled && packetLog != null) {
			packetLog.d(dir + "\r\n" + packet.toString()
					+ "-----End-of-packet-----\r\n");
		}
	}

}
