package com.galdetec.android.http;

import com.alibaba.fastjson.JSONException;

import org.apache.http.Header;

/**
 * Description: JsonFailureTask
 */
class JsonFailureTask implements Runnable {

    final JsonHttpResponseHandler handler;
    final byte[] responseBody;
	final int statusCode;
    final Header[] headers;
    final Throwable error;

    /**
     * Instantiates a new json failure task.
     * 
     * @param handler the handler
     * @param responseBody the response body
     * @param statusCode the status code
     * @param headers the headers
     * @param error the error
     */
    JsonFailureTask(JsonHttpResponseHandler handler, byte[] responseBody, int statusCode, Header[] headers,
            Throwable error) {
        this.handler = handler;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
        this.headers = headers;
        this.error = error;
    }

    @Override
    public void run() {
        // The body is parsed even on failure, so an error payload can reach onFailure. If parsing
        // throws, the request error in task.error is not passed on.
        try {
            final Object jsonResponse = this.handler.parseResponse(this.responseBody);
            this.handler.post(new JsonFailureNotifier(this, jsonResponse));
        } catch (JSONException ex) {
            handler.post(new JsonFailureErrorNotifier(this, ex));
        }
    }
}
