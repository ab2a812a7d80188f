/*
 * Told the row position whose voice file is not yet stored locally.
 */
package com.galdetec.saleassistant.adapter;

/**
 * 语音文件下载监听
 */
public interface VoiceDownloadListener {
    public void onVoiceDownload(int position);
}
