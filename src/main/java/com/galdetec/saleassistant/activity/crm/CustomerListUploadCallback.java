package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;

import cn.meldetro.uploadSdk.MkxBackUpload;

/**
 * Handles scanner upload events: it shows progress, opens the add screen on success, and retries
 * failed uploads.
 */
class CustomerListUploadCallback implements MkxBackUpload {
	/**
	 * Outer activity reference.
	 */
	final CustomerListActivity	activity;

	/**
	 * Creates a new upload callback for the activity.
	 *
	 * @param activity
	 *            activity that handles scan upload events
	 */
	CustomerListUploadCallback(CustomerListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handle scanner upload callback events and continue template matching.
	 *
	 * @param resultCode
	 *            upload result code
	 * @param errorMessage
	 *            error message
	 * @param imageUrl
	 *            uploaded image url or uuid
	 * @param eventType
	 *            callback event type
	 */
	@Override
	public void onBack(int resultCode, String errorMessage, String imageUrl, int eventType) {
		switch (eventType) {
		case 0:
			// The progress screen opens only when the retry counter is 0, so retries do not open
			// it again.
			if (activity.selectedIndex == 0) {
				activity.startActivity(new Intent(activity.context, DialogProgressActivity.class));
			}
			break;
		case 1:
			// The counter is reset, so the next scan starts with no retries used.
			activity.selectedIndex = 0;
			activity.sendBroadcast(new Intent("com.galdetec.xbb.intent.DISMISS_DIALOG_PROGRESS"));
			// A single template with id 0 sends no templateId extra. Otherwise the first
			// template's id is sent.
			if (activity.templates.size() == 1
					&& activity.templates.get(0).getId() == 0) {
				Intent intent = new Intent(activity.context, CustomerAddActivity.class);// 扫名片获取名片对象信息
				intent.putExtra("uuid", imageUrl);
				intent.putExtra("fromScan", true);
				activity.startActivityForResult(intent, 1012);
			}
			else {
				Intent intent = new Intent(activity.context, CustomerAddActivity.class);// 扫名片获取名片对象信息
				intent.putExtra("uuid", imageUrl);
				intent.putExtra("fromScan", true);
				intent.putExtra("templateId", activity.templates.get(0).getId());
				activity.startActivityForResult(intent, 1012);
			}
			break;
		case 2:
			// The counter goes from 0 through 5 before each retry, so there are six retries. On
			// the seventh failure the counter resets and the progress is closed.
			if (activity.selectedIndex <= 5) {
				activity.selectedIndex++;
				activity.mkxServer.uploadImage(imageUrl);
			}
			else {
				activity.selectedIndex = 0;

				activity.toaster.showToast("上传失败");
				activity.sendBroadcast(new Intent("com.galdetec.xbb.intent.DISMISS_DIALOG_PROGRESS"));
			}
			break;

		default:
			break;
		}
	}
}
