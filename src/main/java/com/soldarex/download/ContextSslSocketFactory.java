/*
 * Creates an Apache HttpClient SSL socket factory whose trust comes from the given key store.
 * Construction forwards that store to SSLSocketFactory, so any key store or algorithm error
 * surfaces as one of the declared checked exceptions.
 */
package com.soldarex.download;

import android.content.Context;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ContextSslSocketFactory extends SSLSocketFactory {

	/**
	 * 
	 * @param trust    ssl证书
	 * @throws KeyManagementException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws UnrecoverableKeyException
	 */
	public ContextSslSocketFactory(Context context, KeyStore trust, int trustType)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(trust);
    }

	
}
