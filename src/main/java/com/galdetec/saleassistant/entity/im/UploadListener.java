/*
 * Callback contract with three notifications: success without data, an error carrying a code and
 * message, and progress carrying a number and a status text.
 */
package com.galdetec.saleassistant.entity.im;

public interface UploadListener {
    Object NONE = null;

    void onSuccess();

    void onError(int errorCode, String errorMessage);

    void onProgress(int progress, String status);
}
