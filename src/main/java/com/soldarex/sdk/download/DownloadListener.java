/*
 * Turns the download library's StreamCallback events into DownloadResult objects for the caller's
 * DownloadCallback. Each failure, timeout or success event builds a new result with the matching
 * ErrorCode and passes it to onResponse. Only success attaches the stream.
 */
package com.soldarex.sdk.download;

import com.soldarex.download.StreamCallback;
import com.soldarex.sdk.download.MXDownload.ErrorCode;

import java.io.InputStream;

class DownloadListener implements StreamCallback {
    final DownloadTask task;
    private final DownloadCallback callback;

    DownloadListener(DownloadTask task, DownloadCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFailure(int code, String msg) {
        // With a null callback every event is dropped, so download() works without one.
        if( callback != null ){
            DownloadResult result = new DownloadResult();
            // The library's code and msg are not copied, so the caller sees only ERR_FAILED.
            result.errorCode = ErrorCode.ERR_FAILED;
            callback.onResponse(result);
        }
    }

    @Override
    public void onTimeout() {
        if( callback != null ){
            DownloadResult result = new DownloadResult();
            result.errorCode = ErrorCode.ERR_TIMEOUT;
            callback.onResponse(result);
        }
    }

    @Override
    public void onSuccess(InputStream stream, long size) {
        if( callback != null ){
            DownloadResult result = new DownloadResult();
            result.errorCode = ErrorCode.ERR_OK;
            // The size argument is not kept, so the caller only gets the stream.
            result.stream = stream;
            callback.onResponse(result);
        }
    }
}
