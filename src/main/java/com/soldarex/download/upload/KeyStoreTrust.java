package com.soldarex.download.upload;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * 以 key store 为信任源的证书校验和主机名校验。
 * 服务器证书链先按 key store 校验，不通过再按系统证书校验，链首证书（服务器自身证书）存在于 key store 中也算通过。
 * 主机名：首个证书的 CN 与主机名相同（不区分大小写），或系统默认校验通过。
 * keyStore 为 null 时只用系统证书。
 */
public class KeyStoreTrust implements X509TrustManager, HostnameVerifier {

	private final KeyStore keyStore;
	private final X509TrustManager storeTrust;
	private final X509TrustManager platformTrust;

	public KeyStoreTrust(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		this.keyStore = keyStore;
		this.storeTrust = trustManager(keyStore);
		this.platformTrust = trustManager(null);
	}

	private static X509TrustManager trustManager(KeyStore keyStore)
			throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
				.getDefaultAlgorithm());
		tmf.init(keyStore);
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		throw new KeyStoreException("no X509TrustManager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		storeTrust.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		try {
			storeTrust.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			if (inKeyStore(chain)) {
				return;
			}
			try {
				platformTrust.checkServerTrusted(chain, authType);
			} catch (CertificateException e2) {
				throw e;
			}
		}
	}

	/**
	 * 链首证书（服务器自身证书）存在于 key store（包括私钥条目的证书）
	 */
	private boolean inKeyStore(X509Certificate[] chain) {
		if (keyStore == null || chain == null || chain.length == 0) {
			return false;
		}
		try {
			if (keyStore.getCertificateAlias(chain[0]) != null) {
				return true;
			}
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		X509Certificate[] a = storeTrust.getAcceptedIssuers();
		X509Certificate[] b = platformTrust.getAcceptedIssuers();
		X509Certificate[] all = new X509Certificate[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		try {
			Certificate[] certs = session.getPeerCertificates();
			if (certs.length > 0 && certs[0] instanceof X509Certificate) {
				String cn = commonName(((X509Certificate) certs[0]).getSubjectX500Principal());
				if (hostname.equalsIgnoreCase(cn)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

	/**
	 * RFC 2253 主题名里的 CN，例如 "CN=203.0.113.10,O=X" 得到 "203.0.113.10"；没有时为 null
	 */
	private static String commonName(X500Principal principal) {
		for (String field : principal.getName(X500Principal.RFC2253).split(",")) {
			int idx = field.indexOf('=');
			if (idx > 0 && field.substring(0, idx).trim().equalsIgnoreCase("cn")) {
				return field.substring(idx + 1).trim();
			}
		}
		return null;
	}
}
