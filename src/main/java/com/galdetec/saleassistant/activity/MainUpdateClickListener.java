/*
 * Handles the update dialog's buttons. Only status 7 acts: it stores the version saved in
 * pendingTag by MainUpdateListener as the version to ignore, and skips this when the tag is empty.
 */
package com.galdetec.saleassistant.activity;

import android.text.TextUtils;

class MainUpdateClickListener implements com.umeng.update.UmengDialogButtonListener {
	final MainActivity activity;
	
	MainUpdateClickListener (MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (int status) {
		switch (status) {
		case 7:
			if (!TextUtils.isEmpty(activity.pendingTag)) {
				activity.appSettings.setIgnoreUpdateVersion(activity.pendingTag);
			}
			break;
			
		default:
			break;
		}
	}
}
