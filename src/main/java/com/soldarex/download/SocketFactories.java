package com.soldarex.download;

import android.content.Context;

import com.soldarex.download.upload.KeyStoreTrust;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Apache HttpClient 的 https 套接字工厂：客户端证书取自 keyStore（密码为空），
 * 服务器证书和主机名由 KeyStoreTrust 校验。
 */
public class SocketFactories {

	/**
	 * keyStore 为 null 时不带客户端证书。
	 */
	public static SocketFactory getSocketFactory(Context context, KeyStore keyStore,
			KeyStoreTrust trust) throws GeneralSecurityException {
		KeyManager[] keyManagers = null;
		if (keyStore != null) {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory
					.getDefaultAlgorithm());
			kmf.init(keyStore, "".toCharArray());
			keyManagers = kmf.getKeyManagers();
		}
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagers, new TrustManager[] { trust }, new SecureRandom());
		return new TrustedSocketFactory(sslContext.getSocketFactory(), trust);
	}

	/**
	 * 连接后立即握手并校验主机名，校验不通过时关闭套接字并抛出 SSLPeerUnverifiedException。
	 */
	static class TrustedSocketFactory implements LayeredSocketFactory {

		private final javax.net.ssl.SSLSocketFactory factory;
		private final KeyStoreTrust trust;

		TrustedSocketFactory(javax.net.ssl.SSLSocketFactory factory, KeyStoreTrust trust) {
			this.factory = factory;
			this.trust = trust;
		}

		@Override
		public Socket createSocket() throws IOException {
			return factory.createSocket();
		}

		@Override
		public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
				int localPort, HttpParams params) throws IOException {
			SSLSocket ssl = (SSLSocket) (sock != null ? sock : createSocket());
			if (localAddress != null || localPort > 0) {
				ssl.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
			}
			ssl.connect(new InetSocketAddress(host, port),
					HttpConnectionParams.getConnectionTimeout(params));
			ssl.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			verify(ssl, host);
			return ssl;
		}

		@Override
		public boolean isSecure(Socket sock) {
			return sock instanceof SSLSocket;
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
				throws IOException {
			SSLSocket ssl = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
			verify(ssl, host);
			return ssl;
		}

		/**
		 * HttpClient 传来的 host 可能是对 IP 反查出的名字（如 127.0.0.1 得到 localhost），
		 * 所以主机名不通过时再按实际连接的 IP 校验。
		 */
		private void verify(SSLSocket ssl, String host) throws IOException {
			ssl.startHandshake();
			SSLSession session = ssl.getSession();
			if (!trust.verify(host, session)
					&& !trust.verify(ssl.getInetAddress().getHostAddress(), session)) {
				ssl.close();
				throw new SSLPeerUnverifiedException("host name not verified: " + host);
			}
		}
	}
}
