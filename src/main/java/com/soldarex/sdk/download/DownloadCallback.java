/*
 * Receives the DownloadResult that DownloadListener builds for each download outcome.
 */
package com.soldarex.sdk.download;

/**
 * 文件下载回调接口
 */
public interface DownloadCallback {
    void onResponse(DownloadResult result);
}
