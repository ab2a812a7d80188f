package com.galdetec.saleassistant.activity.crm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.orhanobut.logger.Logger;

/**
 * Plays a visit's voice file once its download has finished.
 */
class CustomerDetailDownloadReceiver extends BroadcastReceiver {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new download receiver for the activity.
	 *
	 * @param activity
	 *            activity that receives completion events
	 */
	CustomerDetailDownloadReceiver(CustomerDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Play the downloaded voice file after the download completes.
	 *
	 * @param context
	 *            receiver context
	 * @param intent
	 *            broadcast intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 它匹配下载完成Intent
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The id comes from the broadcast; -1 is the default when the extra is missing.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            
            // The query is limited to this one download, so moveToFirst fails if the manager has
            // no row for it.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadApkId);
            Cursor cursor = activity.downloadManager.query(query);
            
            // 如果下载完成
            if (cursor.moveToFirst()) {
                // 获得文件路径
                int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                int fileUriIdxUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                String fileName = cursor.getString(fileUriIdx);
                String fileUri = cursor.getString(fileUriIdxUri);

                Logger.e(fileName);
                Logger.e(fileUri);
                //开始播放
				if (activity.visitAdapter != null) {
					// The downloaded file is matched to a row by the file name the adapter gave
					// it. A file that matches no row is ignored.
					Integer position = activity.visitAdapter.getPositionByVoiceName(fileName);

					if (position != null) {
						// Plays only when a matching row exists; a null position means the file
						// belongs to none.
						activity.playVoice(position);
					}
				}

            }
            cursor.close();

        }
	}
}
