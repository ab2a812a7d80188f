/*
 * Builds an UploadClient's HttpClient on whatever thread runs it, either inline from
 * execute(request) or queued on the client's executor. It registers an https scheme over a socket
 * factory made from the client's key store, turns off Expect-Continue, and can then ping the media
 * server.
 */
package com.soldarex.download.upload;

import com.soldarex.download.SocketFactories;
import com.renbevik.ssms.ContextHolder;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/*
客户端初始化类
*/
class ClientInitializer implements Runnable {
    final UploadClient client;
    private final boolean pingAfterInit;

    ClientInitializer(UploadClient client, boolean pingAfterInit) {
      this.client = client;
      this.pingAfterInit = pingAfterInit;
    }

    @Override
    public void run() {
      // Assigned before the try, so the field is non-null even if socket setup throws, and the
      // null checks in UploadClient won't rebuild it.
      client.httpClient = new DefaultHttpClient();
      try {
    	  SocketFactory sf = SocketFactories.getSocketFactory(ContextHolder.getContext(), client.keyStore, new KeyStoreTrust(client.keyStore));
          Scheme sch = new Scheme("https", sf, 443);
          client.httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sf, 2006));
          client.httpClient.getConnectionManager().getSchemeRegistry().register(sch);
          HttpProtocolParams.setUseExpectContinue(client.httpClient.getParams(), false);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (pingAfterInit) {
        client.ping();
      }
    }
  }
