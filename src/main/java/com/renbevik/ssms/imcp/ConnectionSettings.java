/*
 * Holds one endpoint's host, port and optional key and trust stores, and builds its transport.
 * buildTransport returns a TLS connection when both stores are set and a plain one otherwise.
 * IMCPProviderImpl calls it whenever it has no open connection.
 */
package com.renbevik.ssms.imcp;

import com.renbevik.ssms.imcp.net.Connection;
import com.renbevik.ssms.imcp.net.NetAddress;
import com.renbevik.ssms.imcp.net.PlainConnectionFactory;
import com.renbevik.ssms.imcp.net.TlsConnectionFactory;
import com.renbevik.ssms.imcp.net.TransportListener;

import java.io.IOException;
import java.security.KeyStore;

public class ConnectionSettings {

    /**
     * For "h:7000" the colon is at index 1, giving host "h" and port 7000. With no colon, or a
     * colon at index 0, the whole trimmed text becomes the host and port stays 6050.
     */
    public ConnectionSettings(String addr) {
	int portSplit = addr.trim().indexOf(':');
	if (portSplit > 0) {
	    try {
		port = Integer.parseInt( addr.trim().substring(portSplit+1) , 10);
	    } catch (Exception e) {
		// A non-numeric port is only printed; the host is still set and port keeps 6050.
		e.printStackTrace();
	    }
	    host = addr.trim().substring(0, portSplit);
	} else {
	    host = addr.trim();
	}
    }
    
    public ConnectionSettings(String host,int port) {
    	this.host = host;
    	this.port = port;
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public ConnectionSettings appendKeyStore(KeyStore keyStore,
	    KeyStore trustStore) {
	this.keyStore = keyStore;
	this.trustStore = trustStore;
	return this;
    }

    private String host;
    private KeyStore keyStore = null;
    private KeyStore trustStore = null;
    
    /**
     * Field initializers run before either constructor body, so 6050 applies whenever no port is
     * parsed.
     */
    int port = 6050;

    public String getHost() {
	return host;
    }

    public int getPort() {
	return port;
    }

    public Connection buildTransport(TransportListener listener)
	    throws IOException {
	NetAddress address = NetAddress.getByName(host);
	// Both stores are required; a key store without a trust store falls back to a plain
	// connection.
	if (keyStore != null && trustStore != null) {
	    return new TlsConnectionFactory(keyStore,trustStore,address,port,listener);
	} else {
	    return new PlainConnectionFactory(address,port,listener);
	}
    }

}
