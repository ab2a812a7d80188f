/*
 * Receives the result of an image download for one chat message, decodes and saves the image on
 * success, and reports the outcome to an ImageMessageHandler as an android.os.Message carrying the
 * message id. The handler gets what 100 with the saved path on success, or 101 on failure. Other
 * error codes send nothing.
 */
package com.galdetec.saleassistant.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.soldarex.sdk.download.DownloadCallback;
import com.soldarex.sdk.download.DownloadResult;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.helper.StoragePaths;

/**
 * 图片下载回调
 */
class ImageDownloadCallback implements DownloadCallback {

    final ImageMessageHandler handler;

    final Message message;

    final ChatMessageAdapter chatAdapter;

    ImageDownloadCallback(ChatMessageAdapter chatAdapter, ImageMessageHandler handler, Message message) {
        this.chatAdapter = chatAdapter;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onResponse(DownloadResult result) {
        // Fully qualified to avoid a clash with the chat Message entity, which has the same simple
        // name.
        android.os.Message msg;
        Bundle bundle = new Bundle();
        switch (result.errorCode) {
            case ERR_OK:
                // The file name is the current time in milliseconds plus ".jpg" under
                // StoragePaths.imagePath. The path that FileUtils returns is what the handler
                // receives as imagePath.
                Bitmap bitmap = BitmapFactory.decodeStream(result.stream);

                // 保存到本地
                String imagePath = FileUtils.writeBitmapBackPath(bitmap, StoragePaths.imagePath,
                        System.currentTimeMillis() + ".jpg");
                // 成功
                msg = handler.obtainMessage(100);
                bundle.putString("messageId", message.getMessageId());
                bundle.putString("imagePath", imagePath);
                msg.setData(bundle);
                handler.sendMessage(msg);
                break;
            case ERR_FAILED:
                msg = handler.obtainMessage(101);
                bundle.putString("messageId", message.getMessageId());
                msg.setData(bundle);
                handler.sendMessage(msg);
                break;
            // Error codes other than ERR_OK and ERR_FAILED leave the handler without any message.
            default:
                break;
        }
    }
}
