package com.galdetec.android.http;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Description: 解析异常时的通知类
 */
class JsonFailureErrorNotifier implements Runnable {

    final JsonFailureTask task;
    final JSONException   exception;

    /**
     * Instantiates a new json failure error notifier.
     * 
     * @param task the task
     * @param exception the exception
     */
    JsonFailureErrorNotifier(JsonFailureTask task, JSONException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Used when a failure body cannot be parsed. Only the parse exception is reported,
        // task.error is dropped, and the JSON argument is null.
        task.handler.onFailure(task.statusCode, task.headers, exception, (JSONObject) null);
    }
};
