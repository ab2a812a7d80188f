/*
 * Relays compression callbacks to the chat activity's reloadHandler. Progress becomes code 100
 * with a percentage in arg1, and an error becomes code 102 with the error code in arg1.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Message;

import com.soldarex.camera.utils.ConvertCallback;
import com.galdetec.android.common.log.Logger;

//视频压缩回调
class VideoConvertProgressListener implements ConvertCallback {

    final VideoConvertTask task;

    VideoConvertProgressListener(VideoConvertTask task) {
        this.task = task;
    }

    @Override
    public void onProgressing(long timestamp) {
        // The percentage is the elapsed value over the task's duration, multiplied before dividing
        // so long division keeps precision, then capped at 100. For example, 4500 over 9000 gives
        // 50.
        int progress = (int)(timestamp * 100 / task.durationMs);
        if (progress > 100) {
            progress = 100;
        }
        Logger.e(ImChatActivity.TAG, "convert progress " + progress);
        Message msg = Message.obtain(task.activity.reloadHandler, 100, progress, 0);
        task.activity.reloadHandler.sendMessage(msg);
    }

    @Override
    public void onError(int errorCode) {
        Logger.e(ImChatActivity.TAG, "convert error code " + errorCode);
        Message msg = Message.obtain(task.activity.reloadHandler, 102, errorCode, 0);
        task.activity.reloadHandler.sendMessage(msg);
    }
}
