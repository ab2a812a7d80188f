/*
 * Logs each conversion progress value and error code at debug level under the flk_converter tag,
 * and holds the ConvertTask that created it.
 */
package com.soldarex.camera.utils;

import android.util.Log;

class ConvertProgressListener implements ConvertCallback {
    final ConvertTask task;

    ConvertProgressListener(ConvertTask task) {
        this.task = task;
    }

    public void onProgressing(long progress) {
        Log.d("flk_converter", "progress " + progress);
    }

    public void onError(int errorCode) {
        Log.d("flk_converter", "convert error " + errorCode);
    }
}
