package com.galdetec.android.http;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.StringUtils;

import org.apache.http.Header;

/**
 * 抽象服务器返回的数据的处理逻辑
 * <p>
 * 具体返回数据形式应该按照具体的格式实现成员函数例如：
 * <p>
 * doOnSuccess(int statusCode, Header[] headers, String msg, JSONObject ret) 、
 * doOnFailure(int statusCode, Header[] headers, int errorCode, String msg,
 * JSONObject ret)
 */
public class ServiceJsonHttpResponseHandler extends JsonHttpResponseHandler {

    public ServiceJsonHttpResponseHandler() {
        super("UTF-8");
    }

    public ServiceJsonHttpResponseHandler(String encoding) {
        super(encoding);
    }

    /**
     * Expects {"errorcode", "msg", "ret"}. An errorcode of 1 calls doOnSuccess and any other
     * integer calls doOnFailure. If errorcode or msg is missing, or errorcode is not numeric, the
     * problem is only logged and neither callback runs.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response == null) {
            logError("onSuccess(int statusCode, Header[] headers, JSONObject response) response 不能为null");
        } else {
            String errorCode = response.getString("errorcode");
            String msg = response.getString("msg");
            JSONObject ret = null;
            // ret stays null when it is absent or empty. If getJSONObject throws
            // ClassCastException, ret becomes an empty JSONObject instead of failing.
            if (!StringUtils.isEmpty(response.getString("ret"))) {
                try {
                    ret = response.getJSONObject("ret");
                } catch (ClassCastException e) {
                    Logger.e("ServiceJsonHttpResponseHandler", "接口 response 中的 ret 格式不正确，不能解析为JSONObject :" + e.getLocalizedMessage());
                    ret = new JSONObject();
                }
            }
            if (errorCode != null && msg != null) {
                int code;
                try {
                    // For example, "1" leads to success, "0" or "-2" reaches doOnFailure with that
                    // code, and "ok" is logged and dropped.
                    code = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                    logError("errorcode 格式不正确，应该为数字");
                    return;
                }
                if (code == 1) {
                    doOnSuccess(statusCode, headers, msg, ret);
                } else {
                    doOnFailure(statusCode, headers, code, msg, ret);
                }
            } else {
                logError("response 中 errorcode 或 msg 不存在");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        // Only failures without a JSON body reach doOnFailure, with errorCode -1 and the
        // exception's message, which may be null. A failure that carries a JSON object is only
        // logged.
        if (response == null) {
            doOnFailure(statusCode, headers, -1, error.getLocalizedMessage(), response);
        } else {
            logError("返回的数据不符合规范");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        // Non-JSON failure bodies are only logged. doOnFailure is not called for them.
        logError("服务器异常");
        Logger.e("SeviceJson", "===========================" + responseString+ "=========================================");
    }

    /**
     * Log error.
     * 
     * @param message the message
     */
    protected void logError(String message) {
        Logger.e("ServiceJsonHttpResponseHandler", message);
    }

    /**
     * 处理服务器端返回的json数据，errorcode = 1
     * 
     * @param statusCode the status code
     * @param headers the headers
     * @param msg the msg
     * @param ret the ret
     */
    public void doOnSuccess(int statusCode, Header[] headers, String msg, JSONObject ret) {
    }

    /**
     * 处理服务器端返回的json数据，errorcode != 1
     * 
     * @param statusCode the status code
     * @param headers the headers
     * @param errorCode the error code
     * @param msg the msg
     * @param ret the ret
     */
    public void doOnFailure(int statusCode, Header[] headers, int errorCode, String msg, JSONObject ret) {
        // -1 is also used for local and transport failures, so a server errorcode of -1 cannot be
        // told apart from them here.
        Logger.e("ServiceJsonHttpResponseHandler", msg);
    }
}
