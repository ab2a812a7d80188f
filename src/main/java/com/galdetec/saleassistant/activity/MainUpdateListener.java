/*
 * When the update check returns status 0, records the offered version in pendingTag and shows the
 * update dialog, unless that version equals the stored ignored version. MainUpdateClickListener
 * later reads pendingTag to remember that choice.
 */
package com.galdetec.saleassistant.activity;

import com.umeng.update.UpdateResponse;

class MainUpdateListener implements com.umeng.update.UmengUpdateListener {
	final MainActivity activity;
	
	MainUpdateListener (MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned (int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0:
			activity.pendingTag = updateInfo.version;
			if (!activity.appSettings.getIgnoreUpdateVersion().equals(activity.pendingTag)) {
				com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity.context, updateInfo);
			}
			break;
		default:
			break;
		}
	}
}
