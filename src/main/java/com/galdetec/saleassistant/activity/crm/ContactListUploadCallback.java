/*
 * Reacts to status reports from the upload SDK while a business card image is sent for
 * ContactListActivity. Status 0 opens a progress screen, status 1 closes it and opens
 * ContactAddFromScanActivity with the image uuid, and status 2 retries through the activity's
 * server. The activity's scanCount is the shared retry counter.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;

import cn.meldetro.uploadSdk.MkxBackUpload;

/**
 * 名片图片上传回调
 */
class ContactListUploadCallback implements MkxBackUpload {

    final ContactListActivity activity;

    ContactListUploadCallback(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(int result, String info, String uuid, int status) {
        switch (status) {

            case 1:
                // 上传图片成功
                activity.scanCount = 0;
                activity.sendBroadcast(new Intent("com.galdetec.xbb.intent.DISMISS_DIALOG_PROGRESS"));
                Intent addIntent = new Intent(activity.context, ContactAddFromScanActivity.class);
                addIntent.putExtra("uuid", uuid);
                activity.startActivityForResult(addIntent, 1013);
                break;
            case 0:
                // 正在上传中
                if (activity.scanCount == 0) {
                    // 显示对话框
                    Intent progressIntent = new Intent(activity.context, DialogProgressActivity.class);
                    // The progress screen opens only while scanCount is 0, so the uploading
                    // reports that follow a retry don't open it again.
                    activity.startActivity(progressIntent);
                }
                break;
            case 2:
                // 上传失败
                if (activity.scanCount <= 5) {
                    // Retries run while scanCount is 0 through 5. The first six failures each
                    // retry; the seventh, seen with scanCount 6, resets the counter, shows the
                    // toast and closes the progress screen.
                    activity.scanCount += 1;
                    //上传失败时重新上传图片
                    activity.server.uploadImage(uuid);
                } else {
                    activity.scanCount = 0;
                    activity.toaster.showToast("上传失败");
                    activity.sendBroadcast(new Intent("com.galdetec.xbb.intent.DISMISS_DIALOG_PROGRESS"));
                }
                break;
            default:
                break;
        }
    }
}
