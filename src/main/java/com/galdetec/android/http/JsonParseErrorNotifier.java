package com.galdetec.android.http;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Description: 解析异常时的通知类
 */
class JsonParseErrorNotifier implements Runnable {

    final JsonSuccessTask task;
    final JSONException exception;

    /**
     * Instantiates a new json parse error notifier.
     * 
     * @param task the task
     * @param exception the exception
     */
    JsonParseErrorNotifier(JsonSuccessTask task, JSONException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Reports a success response whose body failed to parse. The parse exception is the error,
        // and the JSON argument is null.
        task.handler.onFailure(task.statusCode, task.headers, exception, (JSONObject) null);
    }
};
