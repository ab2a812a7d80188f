/*
 * Receives a voice download result for one chat message, writes the stream to an .amr file under
 * the voice storage folder, and reports to a VoiceMessageHandler. Success sends what 100 with
 * messageId and voicePath. A failed write or ERR_FAILED sends 101 with messageId only. Any other
 * error code sends nothing.
 */
package com.galdetec.saleassistant.adapter;

import android.os.Bundle;

import com.soldarex.sdk.download.DownloadCallback;
import com.soldarex.sdk.download.DownloadResult;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;
import java.io.InputStream;

// 语音文件下载回调
class VoiceDownloadCallback implements DownloadCallback {

    final VoiceMessageHandler handler;

    final Message message;

    final ChatMessageAdapter chatAdapter;

    VoiceDownloadCallback(ChatMessageAdapter chatAdapter, Message message, VoiceMessageHandler handler) {
        this.chatAdapter = chatAdapter;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void onResponse(DownloadResult result) {
        // Fully qualified to avoid a clash with the chat Message entity.
        android.os.Message msg;
        Bundle bundle = new Bundle();
        switch (result.errorCode) {
            case ERR_OK:
                InputStream is = result.stream;

                // The folder is the SD root joined with StoragePaths.voicePath. The file name is
                // the sender uid followed directly by the time in milliseconds; for example, uid
                // 42 at time 1000 gives "421000.amr".
                String path = FileUtils.getSDRoot() + File.separator + StoragePaths.voicePath;
                String fileName = message.getFromUid() + System.currentTimeMillis() + ".amr";
                // 保存文件
                if (FileUtils.writeFile(is, path, fileName)) {
                    Logger.e(ChatMessageAdapter.TAG, "===============================>语音保存成功");
                    String voicePath = path + File.separator + fileName;

                    msg = handler.obtainMessage(100);
                    bundle.putString("messageId", message.getMessageId());
                    bundle.putString("voicePath", voicePath);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    msg = handler.obtainMessage(101);
                    bundle.putString("messageId", message.getMessageId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
                break;
            case ERR_FAILED:
                msg = handler.obtainMessage(101);
                bundle.putString("messageId", message.getMessageId());
                msg.setData(bundle);
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }
}
