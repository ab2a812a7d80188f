/*
 * Callback contract for a video conversion, which receives progress values and integer error
 * codes.
 */
package com.soldarex.camera.utils;

public interface ConvertCallback {
    void onProgressing(long progress);

    void onError(int errorCode);
}
