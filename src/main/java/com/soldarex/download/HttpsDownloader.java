/*
 * Starts an HTTPS download on a new thread named after the URL and returns a handle whose cancel
 * interrupts that thread.
 */
package com.soldarex.download;

import java.security.KeyStore;

public class HttpsDownloader {

	public static DownloadHandle downloadByHttps(KeyStore keyStore, String url
               , String authorization,StreamCallback handler){

        HttpsDownloadTask task = new HttpsDownloadTask(keyStore, url, handler, authorization);
        Thread thread = new Thread(task,"download by https "+url);
        thread.start();
        return new DownloadHandle(thread);
	}
	
	
}
