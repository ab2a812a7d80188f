package com.soldarex.download;

/**
 * onProgress receives byte counts; CountingOutputStream caps the written count at totalLength - 1.
 */
public interface ProgressCallback {

	/**
	 * 准备就绪	 
	 * 
	 */
	void onPrepare();
	
	/**
     * 请求超时 
     */
    void onTimeout();

    /**
     * 请求进度
     * 
     * @param writtenLength
     * @param totalLength
     */
    void onProgress(long writtenLength, long totalLength);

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
    void onSuccess(String result);

}
