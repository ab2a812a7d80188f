/*
 * Receives the result of a file download started by tapping a chat file message. It saves the
 * stream under the external storage file folder, using the file name from the message's JSON
 * content, and reports the outcome to a FileMessageHandler. A saved file posts what 100 with the
 * message id and full path. A failed save or ERR_FAILED posts 101 with only the id. Any other
 * error code posts nothing, so the row's progress bar is left as it was. The message is read
 * through the owning click listener rather than held here.
 */
package com.galdetec.saleassistant.adapter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;
import java.io.InputStream;

/**
 * 文件下载回调.
 */
class FileDownloadCallback implements com.soldarex.sdk.download.DownloadCallback {

    /**
     * The click listener that started the download; its message supplies both the file name and
     * the id put in every reply.
     */
    final MessageFileClickListener owner;
    final FileMessageHandler handler;

    FileDownloadCallback(MessageFileClickListener owner, FileMessageHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }


    @Override
    public void onResponse(com.soldarex.sdk.download.DownloadResult result) {

        android.os.Message m;
        // One bundle serves whichever branch runs; only the success branch adds filePath.
        Bundle bundle = new Bundle();
        switch (result.errorCode) {
            case ERR_OK:
                InputStream inputStream = result.stream;
                String stroragePath = FileUtils.getSDRoot() + File.separator + StoragePaths.filePath;
                JSONObject jsonObject = JSON.parseObject(owner.message.getContent());
                // baseName keeps only the last path segment, so "docs/report.pdf" is written as
                // "report.pdf" inside the file folder.
                String fileName = baseName(jsonObject.getString("fileName"));
                // A missing or rejected name counts as a failed save, which sends 101 as ERR_FAILED
                // does.
                boolean isSave = fileName != null
                        && FileUtils.writeFile(inputStream, stroragePath, fileName);
                if (isSave) {
                    Logger.e(ChatMessageAdapter.TAG, "===============================>文件保存成功");
                    // Joins the same folder and name that were passed to writeFile, so the handler
                    // receives where the file was written.
                    String voicePath = stroragePath + File.separator + fileName;
                    m = handler.obtainMessage(100);
                    bundle.putString("messageId", owner.message.getMessageId());
                    bundle.putString("filePath", voicePath);
                    m.setData(bundle);
                    handler.sendMessage(m);
                } else {
                    m = handler.obtainMessage(101);
                    bundle.putString("messageId", owner.message.getMessageId());
                    m.setData(bundle);
                    handler.sendMessage(m);
                }
                break;
            case ERR_FAILED:
                m = handler.obtainMessage(101);
                bundle.putString("messageId", owner.message.getMessageId());
                m.setData(bundle);
                handler.sendMessage(m);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the final segment of name, or null when name is null or that segment is empty, "."
     * or "..". For example "a/b.txt" gives "b.txt" and "a/.." gives null.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }
}
