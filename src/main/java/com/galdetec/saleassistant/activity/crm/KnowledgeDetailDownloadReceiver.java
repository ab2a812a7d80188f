package com.galdetec.saleassistant.activity.crm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;
import com.galdetec.saleassistant.helper.CacheManager;

import java.util.ArrayList;

/**
 * Records the current knowledge entry as downloaded and stores the list in the cache.
 */
class KnowledgeDetailDownloadReceiver extends BroadcastReceiver {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeDetailActivity	activity;

	/**
	 * Creates a new download completion receiver for the activity.
	 *
	 * @param activity
	 *            activity that shows download state
	 */
	KnowledgeDetailDownloadReceiver(KnowledgeDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Update the downloaded knowledge cache after an attachment download finishes.
	 *
	 * @param context
	 *            receiver context
	 * @param intent
	 *            broadcast containing the download callback
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 它匹配下载完成Intent
		// Only the completion of the download this screen started counts.
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				&& intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == activity.downloadId) {
			activity.refreshDownloadState();
			// The list is created on first use. After that each completion appends the current
			// entry unless it is already present.
			if (activity.downloadedKnowledgeList == null) {
				activity.downloadedKnowledgeList = new ArrayList<KnowledgeBaseEntity>();
			}
			if (!activity.downloadedKnowledgeList.contains(activity.knowledge)) {
				activity.downloadedKnowledgeList.add(activity.knowledge);
			}
			activity.dismissDialog();
			
			// The whole list is rewritten to the cache each time, under the key
			// "DownloadedKnowledgeList.CH".
			JSONObject downloadResult = new JSONObject();
			downloadResult.put("knowLegeBase_list", JSON.toJSONString(activity.downloadedKnowledgeList));
			CacheManager.getInstance(context).setCacheData(downloadResult, "DownloadedKnowledgeList.CH");
		}
	}
}
