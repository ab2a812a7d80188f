/*
 * Callbacks reporting an upload's start count, progress size, and final response code with
 * message.
 */
package com.galdetec.android.common.utils;

public interface UploadListener {
    public void initUpload(int count);

    public void onUploadProcess(int uploadSize);

    public void onUploadDone(int responseCode, String message);
}
