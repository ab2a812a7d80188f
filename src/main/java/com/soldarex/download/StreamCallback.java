package com.soldarex.download;

import java.io.InputStream;

/**
 * Every method is called on the download thread, not on the thread that started the request.
 */
public interface StreamCallback {

    /**
     * 准备就绪
     */
    void onPrepare();

    /**
     * 请求超时
     */
    void onTimeout();

    /**
     * 请求出错
     *
     * @param statusCode
     * @param responseBody
     */
    void onFailure(int statusCode, String responseBody);

    /**
     * 请求成功
     *
     * @param result
     */
    void onSuccess(InputStream result, long contentLength);
}
