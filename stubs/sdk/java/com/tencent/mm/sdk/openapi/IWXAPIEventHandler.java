// Stand-in for the WeChat open SDK's IWXAPIEventHandler: the app's side of IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
