/*
 * Shares a web page link to WeChat Moments or to a chat session through the WeChat open SDK. Each
 * public method builds its own IWXAPI, registers the app id and checks that the client is
 * installed. The Moments methods also check the client's supported API level, and any failed check
 * shows a toast and returns. The page is wrapped in a WXMediaMessage with a title, a description
 * and an optional thumbnail, taken from a resource id or a Bitmap, and sent as a SendMessageToWX
 * request.
 */
package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * @ClassName WXShareHelper
 * @Description 微信分享帮助类
 */
public class WXShareHelper {

    /**
     * 分享网页到微信朋友圈
     * 
     * @param context 上下文
     * @param title 标题
     * @param description 描述
     * @param url 链接
     */
    public static void shareToWXFriends(Activity context, final String title, final String description, final String url) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Every method here registers the app id with the client before building its request.
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "抱歉，您尚未安装微信客户端，无法进行微信分享！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the Moments methods compare the supported API level with this minimum; the session
        // methods skip the check.
        if (wxapi.getWXAppSupportAPI() < 0x21020001) {
            Toast.makeText(context, "抱歉，您的微信版本不支持分享到朋友圈！", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneTimeline sends to Moments; the session methods use WXSceneSession instead.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    /**
     * 分享网页到微信朋友圈（带缩略图）
     * 
     * @param context 上下文
     * @param title 标题
     * @param description 描述
     * @param url 链接
     * @param resId 缩略图资源id
     */
    public static void shareToWXFriends(Activity context, final String title, final String description, final String url, int resId) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "抱歉，您尚未安装微信客户端，无法进行微信分享！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (wxapi.getWXAppSupportAPI() < 0x21020001) {
            Toast.makeText(context, "抱歉，您的微信版本不支持分享到朋友圈！", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The decoded thumbnail is passed with needRecycle true, so it is recycled inside
        // bmpToByteArray once it has been compressed.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), resId);
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    /**
     * 分享网页到微信朋友圈（带缩略图）
     * 
     * @param context 上下文
     * @param title 标题
     * @param description 描述
     * @param url 链接
     * @param thumb 缩略图
     */
    public static void shareToWXFriends(Activity context, final String title, final String description, final String url, final Bitmap thumb) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "抱歉，您尚未安装微信客户端，无法进行微信分享！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (wxapi.getWXAppSupportAPI() < 0x21020001) {
            Toast.makeText(context, "抱歉，您的微信版本不支持分享到朋友圈！", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // setThumbImage takes the bitmap as given; unlike the resource overload, nothing here
        // recycles it, so it stays the caller's.
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    /**
     * 分享网页到微信会话（带缩略图）
     * 
     * @param context 上下文
     * @param title 标题
     * @param description 描述
     * @param url 链接
     * @param resId 缩略图资源id
     */
    public static void shareToWXSessionUnit(Activity context, final String title, final String description, final String url, final int resId) {
        // Same steps as the Moments overload with a resource id, but without the API-level check.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "抱歉，您尚未安装微信客户端，无法进行微信分享！", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), resId);
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the page to a chat the user picks in WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    /**
     * 分享网页到微信会话（带缩略图）
     * 
     * @param context 上下文
     * @param title 标题
     * @param description 描述
     * @param url 链接
     * @param thumb 缩略图
     */
    public static void shareToWXSessionUnit(Activity context, final String title, final String description, final String url, final Bitmap thumb) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "抱歉，您尚未安装微信客户端，无法进行微信分享！", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The caller's bitmap is not recycled here.
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    /**
     * 将bitmap转字节数组
     * 
     * @param bmp bitmap
     * @param needRecycle 是否需要回收
     * @return 字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // PNG is lossless, so the quality value 100 has no effect on its output.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycles only after compress has written the bytes; a caller passing true must not use
        // the bitmap afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the array taken above stays valid
            // either way.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
