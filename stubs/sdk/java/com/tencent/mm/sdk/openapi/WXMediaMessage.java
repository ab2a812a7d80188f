// Stand-in for the WeChat open SDK's WXMediaMessage: the shared item (a web page) with its title,
// description and thumbnail bytes.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stores the bitmap as PNG bytes in thumbData; the bitmap stays the caller's (not recycled). */
    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }
}
