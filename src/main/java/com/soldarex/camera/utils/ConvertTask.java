/*
 * Runnable that converts a fixed input video path to a fixed output path through
 * VideoConverter.convertVideoFormat, passing 90 and a logging listener, then logs the returned
 * code.
 */
package com.soldarex.camera.utils;

import android.util.Log;

final class ConvertTask implements Runnable {

    public void run(){
        String newFilename = "/sdcard/output.mp4";
        String path = "/sdcard/input.mp4";

        int errorCode = VideoConverter.convertVideoFormat(
                path, newFilename, 90, new ConvertProgressListener(this));

        Log.d("flk_converter", "convert result " + errorCode);
    }
}
