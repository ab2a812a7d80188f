/*
 * Runs on the handler's thread after JsonSuccessTask has parsed a successful response body. A JSON
 * object or array goes to the matching onSuccess overload, and any other result is turned into an
 * onFailure call.
 */
package com.galdetec.android.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Description: JsonSuccessNotifier
 */
class JsonSuccessNotifier implements Runnable {
	final JsonSuccessTask	task;
	final Object	        result;

	/**
	 * Instantiates a new json success notifier.
	 * 
	 * @param task
	 *            the task
	 * @param result
	 *            the result
	 */
	JsonSuccessNotifier(JsonSuccessTask task, Object result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (this.result instanceof JSONObject) {
			task.handler.onSuccess(task.statusCode, task.headers, (JSONObject) this.result);
		} else if (this.result instanceof JSONArray) {
			task.handler.onSuccess(task.statusCode, task.headers, (JSONArray) this.result);
		} else if (this.result instanceof String) {
			// A String result means the body did not parse as JSON, so it counts as a failure even
			// though the HTTP call succeeded.
			task.handler.onFailure(task.statusCode, task.headers, (String) this.result, new JSONException(
			        "Response cannot be parsed as JSON data"));
		} else {
			// Any other type is reported as a new JSONException naming its class, with a null
			// object.
			task.handler.onFailure(task.statusCode, task.headers, new JSONException("Unexpected response type "
			        + this.result.getClass().getName()), (JSONObject) null);
		}
	}
};
