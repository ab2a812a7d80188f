// Stand-in for the QQ open SDK's Tencent: there is no QQ app here; this stand-in plays it. As the
// real SDK does, shareToQQ opens QQ's share screen for a result (here QqShareActivity, which takes a
// share with a target URL and a title as sent), and the app hands that result back through
// onActivityResultData, which reports it to the app's IUiListener (onComplete with
// {"ret":0,"targetUrl":...}, or onCancel). An incomplete share gets onError at once, on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final int ERROR_PARAM = -6;
    /** The request code under which QQ's share screen answers. */
    static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final String targetUrl = params == null ? null : params.getString("targetUrl");
        final String title = params == null ? null : params.getString("title");
        if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(title)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(new UiError(ERROR_PARAM, "share needs targetUrl and title",
                                "targetUrl=" + targetUrl + ", title=" + title));
                    }
                }
            });
            return;
        }
        activity.startActivityForResult(new Intent(activity, QqShareActivity.class).putExtras(params), REQUEST_QQ_SHARE);
    }

    /** Nothing to do: the result reaches the listener through onActivityResultData. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Reports the result of QQ's share screen to the listener; false when the result is not its. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("targetUrl", data.getStringExtra("targetUrl"));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_PARAM, e.getMessage(), null));
            return true;
        }
        listener.onComplete(response);
        return true;
    }
}
