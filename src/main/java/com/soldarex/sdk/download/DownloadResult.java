/*
 * Holds one download outcome. Only ERR_OK results get a stream set.
 */
package com.soldarex.sdk.download;

import com.soldarex.sdk.download.MXDownload.ErrorCode;

import java.io.InputStream;

/**
 * 文件下载回调数据
 */
public class DownloadResult {
    public ErrorCode errorCode;
    public InputStream stream;
}
