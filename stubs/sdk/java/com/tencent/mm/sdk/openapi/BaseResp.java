// Stand-in for the WeChat open SDK's BaseResp: WeChat's answer to a request, handed to the app's
// IWXAPIEventHandler.onResp by IWXAPI.handleIntent. errCode 0 means success.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    protected BaseResp() {
    }
}
