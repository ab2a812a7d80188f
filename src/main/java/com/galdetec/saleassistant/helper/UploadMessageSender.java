/*
 * Turns UploadListener callbacks into Handler messages, so progress is handled on the handler's
 * thread. what 2 carries the thread count at start, what 3 the total item count during progress,
 * and what 1 the finished item in arg1 with the response string in obj.
 */
package com.galdetec.saleassistant.helper;

import android.os.Handler;
import android.os.Message;

import com.galdetec.android.common.utils.UploadListener;

/**
 * @ClassName UploadMessageSender
 * @Description 上传消息发送帮助类
 */
public class UploadMessageSender implements UploadListener {

    /**
     * Handler
     */
    private Handler handler;

    public UploadMessageSender(Handler handler) {
        this.handler = handler;
    }

    /*
     * (non-Javadoc)
     * @see com.galdetec.android.common.utils.UploadListener#onUploadDone(int, java.lang.String)
     */
    @Override
    public void onUploadDone(int currentItem, String response) {
        // Message.obtain takes a message from the pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = currentItem;
        message.obj = response;
        // The receiving handler must switch on the same what codes used here.
        handler.sendMessage(message);
    }

    /*
     * (non-Javadoc)
     * @see com.galdetec.android.common.utils.UploadListener#onUploadProcess(int)
     */
    @Override
    public void onUploadProcess(int totalItem) {
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = totalItem;
        handler.sendMessage(message);
    }

    /*
     * (non-Javadoc)
     * @see com.galdetec.android.common.utils.UploadListener#initUpload(int)
     */
    @Override
    public void initUpload(int totalThread) {
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = totalThread;
        handler.sendMessage(message);
    }
}
