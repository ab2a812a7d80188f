/*
 * Handles a tap on a file message. An existing local file is opened through the intent
 * FileOpenHelper builds, with a toast when no app can handle it. Otherwise, when getDirect() is 2,
 * status 0 starts a download of the content's url through a FileDownloadCallback and
 * FileMessageHandler pair, and status 3 asks the chat activity to resend. Afterwards, a message
 * with getDirect() 2, status 2, chat type 1 and not yet acked is reported read, then updated
 * through setMessageStatusById with its third argument true.
 */
package com.galdetec.saleassistant.adapter;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.voice.ToastHelper;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.helper.FileOpenHelper;

import java.io.File;

/**
 * 消息文件点击.
 */
class MessageFileClickListener implements View.OnClickListener {

    final ChatMessageAdapter owner;
    final File file;
    final Message message;
    final MessageViewHolder viewHolder;

    MessageFileClickListener(ChatMessageAdapter owner,
                                    File file, Message message, MessageViewHolder viewHolder) {
        this.owner = owner;
        this.file = file;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // A null file is treated like a missing one and falls through to the download or resend
        // branch.
        if (file != null && file.exists()) {
            try {
                owner.context.startActivity(FileOpenHelper.openFile(file));
            } catch (ActivityNotFoundException e) {
                new ToastHelper(owner.context).showToast("没有发现可以打开该文件的应用程序");
            }
        } else {
            if (message.getDirect() == 2) {
                // Both indicators are hidden first, so a status other than 0 or 3 leaves the row
                // showing neither.
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.GONE);
                if (message.getStatus() == 0) {
                    // Without external storage nothing starts and the status stays 0, so a later
                    // tap tries again.
                    if (FileUtils.checkExternalStorageExists()) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setVisibility(View.GONE);
                        // Set before the download starts, so a second tap while it runs matches
                        // neither 0 nor 3 and starts nothing.
                        message.setStatus(1);
                        FileMessageHandler handler = new FileMessageHandler(owner, viewHolder);
                        JSONObject jsonObject = JSON.parseObject(message.getContent());
                        String url = jsonObject.getString("url");
                        owner.downloader.download(url, new FileDownloadCallback(this, handler));
                    }
                } else if (message.getStatus() == 3) {
                    ((ImChatActivity) owner.context).resendMessage(message);
                }
            }
        }

        // Runs after the branches above, so it also fires after opening an existing file; a tap
        // that only started a download leaves status 1 and skips it.
        if (message.getDirect() == 2 && message.getStatus() == 2) {
            if (message.getChatType() == 1) {
                if (!message.getIsAcked()) {
                    ((ImChatActivity) owner.context).sendMessageRead(message.getMessageId(), message.getUid());
                    owner.setMessageStatusById(message.getMessageId(), 2, true, true, message
                            .getPath());
                }
            }
        }
    }
}
