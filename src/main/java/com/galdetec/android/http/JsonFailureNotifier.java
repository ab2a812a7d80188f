/*
 * Runs on the handler's thread after JsonFailureTask has parsed the body of a failed response. It
 * passes the parsed value to the onFailure overload that matches its runtime type, together with
 * the original error.
 */
package com.galdetec.android.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Description: JsonFailureNotifier
 */
class JsonFailureNotifier implements Runnable {
	final JsonFailureTask	task;
	final Object	        result;

	/**
	 * Instantiates a new json failure notifier.
	 * 
	 * @param task
	 *            the task
	 * @param result
	 *            the result
	 */
	JsonFailureNotifier(JsonFailureTask task, Object result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (this.result instanceof JSONObject) {
			task.handler.onFailure(task.statusCode, task.headers, task.error, (JSONObject) this.result);
		} else if (this.result instanceof JSONArray) {
			task.handler.onFailure(task.statusCode, task.headers, task.error, (JSONArray) this.result);
		} else if (this.result instanceof String) {
			// A String result means the body was not JSON, so the raw text goes to the text
			// overload.
			task.handler.onFailure(task.statusCode, task.headers, (String) this.result, task.error);
		} else {
			// Any other type is reported as a new JSONException with a null object.
			task.handler.onFailure(task.statusCode, task.headers, new JSONException("Unexpected response type "
			        + this.result.getClass().getName()), (JSONObject) null);
		}
	}
};
