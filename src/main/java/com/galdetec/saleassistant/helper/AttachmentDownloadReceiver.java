/*
 * Opens a file downloaded through DownloadManager when the user taps its download notification.
 * The receiver acts only on ACTION_NOTIFICATION_CLICKED broadcasts, since any other action fails
 * the combined test. The first clicked id, or the EXTRA_DOWNLOAD_ID value when none are given, is
 * looked up; a successful download is opened with an ACTION_VIEW intent carrying its content URI
 * and MIME type, and an unsuccessful one is removed.
 */
package com.galdetec.saleassistant.helper;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;

import com.galdetec.android.common.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AttachmentDownloadReceiver extends BroadcastReceiver{
	private static String TAG = AttachmentDownloadReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager downloadManager=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// -1 when the extra is absent; replaced below by the first clicked id if there is one.
		long downloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if(!intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				&& intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			DownloadManager.Query query = new DownloadManager.Query();
			long[] clickedIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
			if (clickedIds != null && clickedIds.length > 0) {
				downloadId = clickedIds[0];
			}
			query.setFilterById(downloadId);
			Cursor c = downloadManager.query(query);
			if (c.moveToFirst()) {
				String fileUri=c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				Logger.e(TAG, "AttachmentDownloadReceiver下载的文件保存路径:  " + fileUri);
				boolean status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
				if(status) {
					try {
						// Opening and closing the file descriptor first checks that the file can
						// be opened; a FileNotFoundException skips the view intent.
						ParcelFileDescriptor pfd = downloadManager.openDownloadedFile(downloadId);
						pfd.close();
						Intent view = new Intent(Intent.ACTION_VIEW);
						view.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId),
								downloadManager.getMimeTypeForDownloadedFile(downloadId));
						// Read permission lets the viewing app read the content URI; NEW_TASK is
						// needed to start it from a receiver.
						view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						context.startActivity(view);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ActivityNotFoundException e) {
						Logger.e(TAG, "No activity found to open the downloaded file: " + e.getMessage());
					}
				} else {
					downloadManager.remove(downloadId);
				}
			}
			c.close();
		}
	}
}
