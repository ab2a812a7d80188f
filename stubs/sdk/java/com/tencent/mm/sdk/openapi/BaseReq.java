// Stand-in for the WeChat open SDK's BaseReq: a request sent to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    /** Chosen by the app; the answer to this request carries it back. */
    public String transaction;

    protected BaseReq() {
    }
}
