package cn.meldetro.mix;

import java.io.InputStream;

/**
 * Turns the answer to one download request into a result. in is the response body (or error
 * body), exception the failure if the request could not be made.
 */
interface DownloadCallback {
	Object handleResponse(String url, int code, InputStream in, Exception exception);
}
