package com.galdetec.saleassistant.activity.crm;

import com.galdetec.saleassistant.adapter.VoiceDownloadListener;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.helper.StoragePaths;

/**
 * Downloads a visit's voice file when the list asks for it; playback happens later, in the
 * download receiver.
 */
class CustomerVisitVoiceListener implements VoiceDownloadListener {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new voice download listener for the activity.
	 *
	 * @param activity
	 *            activity that owns the list
	 */
	CustomerVisitVoiceListener(CustomerDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Download the voice file for the visit at the given position.
	 *
	 * @param position
	 *            visit item position
	 */
	@Override
	public void onVoiceDownload(int position) {
		// Position indexes the adapter directly, so it must be a valid row in the visit list.
		CustomerVisit customerVisit = (CustomerVisit) activity.visitAdapter.getItem(position);
		String url = customerVisit.getVideo();
		
		// Saves the file under the adapter's name for this row, so the receiver can later map the
		// file back to the row.
		activity.downloadHelper.downAttachment(url, StoragePaths.voicePath, activity.visitAdapter.getVoiceFileName(position));
	}
}
