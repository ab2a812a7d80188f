/*
 * Runs one download on the thread that MXDownload.download starts. It loads the app key store and
 * converts the URL with UrlUtils.getFileUrl. It passes both, with the media key, to
 * HttpsDownloader along with a DownloadListener that wraps the caller's callback.
 */
package com.soldarex.sdk.download;

import android.util.Log;

import com.soldarex.download.HttpsDownloader;
import com.renbevik.ssms.SSMSApplication;
import com.renbevik.ssms.utils.UrlUtils;

import java.security.KeyStore;

class DownloadTask implements Runnable {
    final MXDownload downloader;
    private final String url;
    private final DownloadCallback callback;

    DownloadTask(MXDownload downloader, String url, DownloadCallback callback){
        this.downloader = downloader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // https下载
            KeyStore keyStore = SSMSApplication.getKeyStore();
            Log.d("MXDownload", "download url:" + url);

            Log.d("MXDownload", "url:" + UrlUtils.getFileUrl(url));
            HttpsDownloader.downloadByHttps(keyStore, UrlUtils.getFileUrl(url), SSMSApplication.getMediaKey(),
                    new DownloadListener(this, callback));
        } catch (Exception e) {
            // Exceptions from setup or launch are only printed, so the callback gets no result for
            // them.
            e.printStackTrace();
        }
    }
}
