// Stand-in for the WeChat open SDK's WXWebpageObject: a web link to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }
}
