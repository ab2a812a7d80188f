/*
 * Compresses the video at the activity's videoPath into compressOutputPath, reporting progress
 * through VideoConvertProgressListener. It posts code 101 to reloadHandler when the converter
 * returns 0.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Message;

import com.soldarex.camera.utils.VideoConverter;
import com.galdetec.android.common.log.Logger;

class VideoConvertTask implements Runnable{
    final ImChatActivity activity;
    final long durationMs;

    VideoConvertTask(ImChatActivity activity, long durationMs) {
        this.activity = activity;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        Logger.e(ImChatActivity.TAG, "start converting");
        int ret = VideoConverter.convertVideoFormat(activity.videoPath, activity.compressOutputPath, 0,
                new VideoConvertProgressListener(this));
        // A nonzero return posts nothing here; the handler hears of failure only if the converter
        // also called onError.
        if (0 == ret) {
            // message to notify video convert finish!!
            Message msg = Message.obtain(activity.reloadHandler, 101, ret, 0);
            activity.reloadHandler.sendMessage(msg);
        }
        Logger.e(ImChatActivity.TAG, "convert finish " + ret);
    }
}
