/*
 * Receives a video download result and writes the stream to the external storage video folder
 * under a generated .mp4 name. It then reports to a VideoMessageHandler. A saved file posts what
 * 100 with the message id and the full path under videoPath. A failed write or ERR_FAILED posts
 * 101 with only the id, and any other error code posts nothing.
 */
package com.galdetec.saleassistant.adapter;

import android.os.Bundle;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;
import java.io.InputStream;

class VideoDownloadCallback implements com.soldarex.sdk.download.DownloadCallback {

    final ChatMessageAdapter owner;
    final Message message;
    final VideoMessageHandler handler;

    VideoDownloadCallback(ChatMessageAdapter owner,
                                 Message message, VideoMessageHandler handler) {
        this.owner = owner;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void onResponse(com.soldarex.sdk.download.DownloadResult result) {

        android.os.Message m;
        // One bundle per result; only the success branch adds videoPath.
        Bundle bundle = new Bundle();
        switch (result.errorCode) {
            case ERR_OK:
                InputStream stream = result.stream;
                String stroragePath = FileUtils.getSDRoot() + File.separator + StoragePaths.videoPath;
                // The sender uid followed by the current time in milliseconds: uid "42" at time
                // 123456 gives "42123456.mp4".
                String fileName = message.getFromUid()
                        + System.currentTimeMillis() + ".mp4";
                boolean isSave = FileUtils.writeFile(stream, stroragePath, fileName);
                // A failed write sends 101, as ERR_FAILED does.
                if (isSave) {
                    Logger.e(ChatMessageAdapter.TAG, "===============================>视频保存成功");
                    // Joins the same folder and name that were passed to writeFile, so the handler
                    // receives where the video was written.
                    String videoPath = stroragePath + File.separator + fileName;
                    m = handler.obtainMessage(100);
                    bundle.putString("messageId", message.getMessageId());
                    bundle.putString("videoPath", videoPath);
                    m.setData(bundle);
                    handler.sendMessage(m);
                } else {
                    m = handler.obtainMessage(101);
                    bundle.putString("messageId", message.getMessageId());
                    m.setData(bundle);
                    handler.sendMessage(m);
                }
                break;
            case ERR_FAILED:
                m = handler.obtainMessage(101);
                bundle.putString("messageId", message.getMessageId());
                m.setData(bundle);
                handler.sendMessage(m);
                break;
            default:
                break;
        }
    }
}
