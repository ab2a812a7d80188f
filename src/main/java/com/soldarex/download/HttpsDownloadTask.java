/*
 * Performs one HTTPS GET on the calling thread and reports the result through a StreamCallback. It
 * calls onPrepare, registers an https scheme built from the given key store on a fresh
 * DefaultHttpClient, and adds an Authorization header when one is set. It then maps the status:
 * 200 with a body goes to onSuccess, 408 goes to onTimeout, and any other status or any exception
 * goes to onFailure. The client's connection manager is shut down when execute ends.
 */
package com.soldarex.download;

import android.annotation.SuppressLint;

import com.soldarex.download.upload.KeyStoreTrust;
import com.renbevik.ssms.ContextHolder;
import com.renbevik.ssms.utils.Logger;
import com.renbevik.ssms.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class HttpsDownloadTask extends RequestTask {
	
	private Logger log = new Logger("HttpsDownloadRunnable", true);
	private KeyStore keyStore;
	private String url;
	private StreamCallback callback;
    private String authorization;
	
	public HttpsDownloadTask(KeyStore keyStore,String url,StreamCallback callback
                    ,int connectionTimeout,int socketTimeout){
		super(connectionTimeout, socketTimeout);
		this.keyStore = keyStore;
		this.url = url;
		this.callback = callback;
	}

    public HttpsDownloadTask(KeyStore keyStore,String url,StreamCallback callback){
        this(keyStore,url,callback,0,0);
    }

    public HttpsDownloadTask(KeyStore keyStore, String url,StreamCallback callback, String authorization){
        this(keyStore,url,callback,0,0);
        this.authorization = authorization;
    }

	@SuppressLint("NewApi")
	@Override
	void execute() {
		HttpClient client = new DefaultHttpClient();
		// Set just before onSuccess, so an exception thrown after the stream is handed over,
		// including one from onSuccess itself, does not also trigger onFailure.
		boolean delivered = false;
		try {
            callback.onPrepare();

			SocketFactory socketFactory = SocketFactories.getSocketFactory(ContextHolder.getContext(), keyStore
                    , new KeyStoreTrust(keyStore));
			// 443 is the default port used when the URL names none.
			Scheme sch = new Scheme("https", socketFactory, 443);
			//如果不注册SSL套接字，将无法连接到HTTPS服务器
			client.getConnectionManager().getSchemeRegistry().register(sch);

            log.d("request url:" + url);
			
			HttpGet request = new HttpGet(url);
            // The header is added only when StringUtils.blankString returns false for the value.
            if(!StringUtils.blankString(authorization)){
                request.addHeader("Authorization", authorization);
            }
			HttpResponse response = client.execute(request);

			HttpEntity httpEntity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();

			int code = statusLine.getStatusCode();
			String reason = statusLine.getReasonPhrase();
			log.d("code" + code + ",reason" + reason);

            if(code == 200){
                if(httpEntity!=null){
				    InputStream content = httpEntity.getContent();
				    delivered = true;
				    // The stream belongs to this client, whose connection manager is shut down in
				    // the finally block, so it must be read before onSuccess returns.
				    callback.onSuccess(content,httpEntity.getContentLength());
                }else{
                    callback.onFailure(code, "no response entity.");
                }
            }else if(code == 408){
                callback.onTimeout();
            }else{
                callback.onFailure(code,reason);
            }
		} catch (ClientProtocolException e) {
			// Every exception is reported with status 400 and its message, which may be null.
			if(!delivered) callback.onFailure(400,e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			if(!delivered) callback.onFailure(400,e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			if(!delivered) callback.onFailure(400,e.getMessage());
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
}
