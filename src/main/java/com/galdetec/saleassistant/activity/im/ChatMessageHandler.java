/*
 * Applies the video-compression results posted by the conversion task to the chat screen. Code 100
 * updates the progress dialog with the percentage in arg1, 101 closes the dialog and sends the
 * compressed file, and 102 only closes it.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Handler;
import android.os.Message;

class ChatMessageHandler extends Handler {
    final ImChatActivity activity;

    ChatMessageHandler(ImChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                activity.progressDialog2.setMessage("压缩" + message.arg1 + "%");
                break;
            case 101:
                activity.progressDialog2.dismiss();
                // 压缩完成后发送压缩后的视频文件
                activity.sendVideoMessage(activity.compressOutputPath);
                break;
            case 102:
                activity.progressDialog2.dismiss();
                // 压缩失败以后不做任何事
                break;
            default:
                break;
        }
    }
}
