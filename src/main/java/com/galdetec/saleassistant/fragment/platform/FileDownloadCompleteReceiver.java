package com.galdetec.saleassistant.fragment.platform;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the file list when a download finishes, so a downloaded file shows as complete and
 * opens on the next tap.
 */
class FileDownloadCompleteReceiver extends BroadcastReceiver {
    final FileDetailFragment fragment;

    FileDownloadCompleteReceiver(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // The rows are rebuilt from the field data; each row checks its file on disk.
            fragment.fileContainer.removeAllViews();
            fragment.renderFiles();
        }
    }
}
