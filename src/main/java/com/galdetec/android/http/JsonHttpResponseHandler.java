package com.galdetec.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.net.callback.BaseCallback;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 把返回内容用 fastjson 解析为 JSONObject 或 JSONArray 的响应处理类。
 * <p>
 * 解析在后台线程进行(同步模式或使用线程池线程时在当前线程)，结果再投递回
 * 回调线程：JsonSuccessTask / JsonFailureTask 负责解析，各个 Notifier 负责回调。
 * 子类按需要重写 onSuccess / onFailure 的 JSON 版本；需要原始返回内容的回调可重写
 * handleSuccessMessage / handleFailureMessage，它们在解析之前以返回文本回调。
 */
public class JsonHttpResponseHandler extends TextHttpResponseHandler implements BaseCallback {

    private static final String LOG_TAG = "JsonHttpResponseHandler";

    public JsonHttpResponseHandler() {
        super(DEFAULT_CHARSET);
    }

    public JsonHttpResponseHandler(String encoding) {
        super(encoding);
    }

    /**
     * 返回内容是 JSON 对象
     */
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.w(LOG_TAG, "onSuccess(int, Header[], JSONObject) was not overriden, but callback was received");
    }

    /**
     * 返回内容是 JSON 数组
     */
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        Logger.w(LOG_TAG, "onSuccess(int, Header[], JSONArray) was not overriden, but callback was received");
    }

    /**
     * 请求失败或返回内容无法解析；errorResponse 是失败时返回的 JSON 对象，没有时为 null
     */
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.w(LOG_TAG, "onFailure(int, Header[], Throwable, JSONObject) was not overriden, but callback was received",
                throwable);
    }

    /**
     * 请求失败，返回内容是 JSON 数组
     */
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        Logger.w(LOG_TAG, "onFailure(int, Header[], Throwable, JSONArray) was not overriden, but callback was received",
                throwable);
    }

    /**
     * 返回内容不是 JSON
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.w(LOG_TAG, "onFailure(int, Header[], String, Throwable) was not overriden, but callback was received",
                throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.w(LOG_TAG, "onSuccess(int, Header[], String) was not overriden, but callback was received");
    }

    /**
     * 旧接口：HTTP 请求成功时以原始返回内容回调，在 JSON 解析之前、回调线程中执行。
     * 需要自行解析返回内容的回调重写此方法。
     */
    protected void handleSuccessMessage(String responseBody) {
    }

    /**
     * 旧接口：HTTP 请求失败时以异常和原始返回内容(可能为 null)回调，在 JSON 解析之前、回调线程中执行。
     */
    protected void handleFailureMessage(Throwable e, String responseBody) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        handleSuccessMessage(getResponseString(responseBytes, getCharset()));
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            execute(new JsonSuccessTask(this, responseBytes, statusCode, headers));
        } else {
            onSuccess(statusCode, headers, new JSONObject());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        handleFailureMessage(throwable, getResponseString(responseBytes, getCharset()));
        if (responseBytes != null) {
            execute(new JsonFailureTask(this, responseBytes, statusCode, headers, throwable));
        } else {
            Logger.v(LOG_TAG, "response body is null, calling onFailure(Throwable, JSONObject)");
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }
    }

    private void execute(Runnable parser) {
        if (!getUseSynchronousMode() && !getUsePoolThread()) {
            new Thread(parser).start();
        } else {
            // In synchronous mode, or already on a pool thread, parse on the current thread.
            parser.run();
        }
    }

    /**
     * 把回调投递到回调线程执行
     */
    protected void post(Runnable runnable) {
        postRunnable(runnable);
    }

    /**
     * 解析返回内容：以 "{" 开头的解析为 JSONObject，以 "[" 开头的解析为 JSONArray，
     * 其它内容原样返回字符串；body 为 null 时返回 null。
     *
     * @throws JSONException 内容看起来是 JSON 但格式不正确
     */
    protected Object parseResponse(byte[] responseBody) throws JSONException {
        if (responseBody == null) {
            return null;
        }
        Object result = null;
        String jsonString = getResponseString(responseBody, getCharset());
        if (jsonString != null) {
            jsonString = jsonString.trim();
            if (jsonString.startsWith(UTF8_BOM)) {
                jsonString = jsonString.substring(1);
            }
            if (jsonString.startsWith("{")) {
                result = JSON.parseObject(jsonString);
            } else if (jsonString.startsWith("[")) {
                result = JSON.parseArray(jsonString);
            }
        }
        if (result == null) {
            result = jsonString;
        }
        return result;
    }
}
