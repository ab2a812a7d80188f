// Stand-in for the WeChat open SDK's WXAPIFactory and the IWXAPI it returns. There is no WeChat
// app here: this stand-in plays it. After registerApp, sendReq accepts a well-formed share (a
// SendMessageToWX.Req with a web page URL), takes it as shared, and answers the way WeChat does: it
// starts the app's own <package>.wxapi.WXEntryActivity with an intent whose answer handleIntent
// turns into a SendMessageToWX.Resp (errCode 0, the request's transaction) for the app's
// IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context, appId);
    }

    private static final class StandInApi implements IWXAPI {

        /** The API level this stand-in answers: it handles chat and Moments shares of web pages. */
        private static final int SUPPORTED_API = 0x21020001;

        private static final String EXTRA_RESP = "com.tencent.mm.sdk.standin.resp";
        private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.standin.errCode";
        private static final String EXTRA_TRANSACTION = "com.tencent.mm.sdk.standin.transaction";
        private static final int ERR_OK = 0;

        private final Context context;
        private String appId;
        private boolean registered;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            if (this.appId != null && !this.appId.equals(appId)) {
                return false;
            }
            this.appId = appId;
            registered = true;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            if (share.scene != SendMessageToWX.Req.WXSceneSession
                    && share.scene != SendMessageToWX.Req.WXSceneTimeline) {
                return false;
            }
            WXMediaMessage message = share.message;
            if (message == null || message.mediaObject == null
                    || TextUtils.isEmpty(message.mediaObject.webpageUrl)) {
                return false;
            }
            String packageName = context.getPackageName();
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
            answer.putExtra(EXTRA_RESP, true);
            answer.putExtra(EXTRA_ERR_CODE, ERR_OK);
            answer.putExtra(EXTRA_TRANSACTION, share.transaction);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(answer);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.getBooleanExtra(EXTRA_RESP, false)) {
                return false;
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_OK);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
