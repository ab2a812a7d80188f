// Stand-in for the QQ open SDK's Tencent: there is no QQ app here; this stand-in plays it. A
// share with a target URL and a title is taken as shared and reported to the app's IUiListener
// (onComplete with {"ret":0,"targetUrl":...}); an incomplete one gets onError. Both arrive on the
// main thread. No QQ activity is started, so there is never an activity result for
// onActivityResult/onActivityResultData to hand on.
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
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(title)) {
                    listener.onError(new UiError(ERROR_PARAM, "share needs targetUrl and title",
                            "targetUrl=" + targetUrl + ", title=" + title));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                    response.put("targetUrl", targetUrl);
                } catch (JSONException e) {
                    listener.onError(new UiError(ERROR_PARAM, e.getMessage(), null));
                    return;
                }
                listener.onComplete(response);
            }
        });
    }

    /** Nothing to do: no QQ activity was started (see the class comment). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Always false: this stand-in never starts a QQ activity, so no result is its own. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
