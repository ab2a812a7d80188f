package com.galdetec.android.http;

import com.alibaba.fastjson.JSONException;

import org.apache.http.Header;

/**
 * Description: JsonSuccessTask
 */
class JsonSuccessTask implements Runnable {

    final JsonHttpResponseHandler handler;
    final byte[] responseBody;
	final int statusCode;
    final Header[] headers;

    /**
     * Instantiates a new json success task.
     * 
     * @param handler the handler
     * @param responseBody the response body
     * @param statusCode the status code
     */
    JsonSuccessTask(JsonHttpResponseHandler handler, byte[] responseBody, int statusCode,
            Header[] headers) {
        this.handler = handler;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        // The body is parsed on the thread that runs this task, and the result goes through
        // handler.post. A JSONException becomes an onFailure call instead of escaping the
        // runnable.
        try {
            final Object jsonResponse = this.handler.parseResponse(this.responseBody);
            this.handler.post(new JsonSuccessNotifier(this, jsonResponse));
        } catch (JSONException ex) {
            handler.post(new JsonParseErrorNotifier(this, ex));
        }
    }
}
