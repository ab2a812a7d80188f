// Stand-in for the WeChat open SDK's SendMessageToWX: the share request (Req) and WeChat's answer
// to it (Resp).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Share into a chat. */
        public static final int WXSceneSession = 0;
        /** Share to Moments. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        public Req() {
        }
    }

    public static class Resp extends BaseResp {
        public Resp() {
        }
    }
}
