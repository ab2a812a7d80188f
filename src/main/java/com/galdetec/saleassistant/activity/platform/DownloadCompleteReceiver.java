package com.galdetec.saleassistant.activity.platform;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the visit's voice recording once its download has finished. fillVisitData starts the
 * download and records in videoFile where the file lands.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final CustomerVisitDetailActivity activity;

    DownloadCompleteReceiver(CustomerVisitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // Any finished download is checked against the expected file; until it is on disk
            // nothing changes.
            if (activity.videoFile != null && activity.videoFile.exists()) {
                // The local path is also what the edit screen receives.
                activity.localVoicePath = activity.videoFile.getAbsolutePath();
                activity.showVoice(activity.localVoicePath);
            }
        }
    }
}
