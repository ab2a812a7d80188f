/*
 * Adds the recorded video to the media store before returning it. Connecting triggers a scan of
 * videoPath as video. When the scan completes, the connection is closed, the scanned Uri is put in
 * the activity's intent under uri, and the activity finishes with RESULT_OK.
 */
package com.galdetec.saleassistant.activity.im;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    final RecorderVideoActivity activity;

    MediaScanListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.scannerConnection.disconnect();
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("uri", uri));
        activity.finish();
    }

    @Override
    public void onMediaScannerConnected() {
        activity.scannerConnection.scanFile(activity.videoPath, "video/*");
    }
}
