package com.soldarex.sdk.download;

/**
 * 文件下载SDK
 */
public class MXDownload {
    public enum ErrorCode {
        ERR_OK, // 下载成功
        ERR_TIMEOUT, // 下载超时
        ERR_FAILED, // 失败
    }

    /**
     * 文件下载接口
     *
     * @param url      文件URL
     * @param callback 回调接口
     */
    public void download(String url, DownloadCallback callback) {
        // Each call starts its own thread, so this returns before any result arrives.
        Thread t = new Thread(new DownloadTask(this, url, callback));
        t.start();
    }
}
