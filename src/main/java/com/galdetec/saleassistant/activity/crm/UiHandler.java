/*
 * Handler that completes a card scan. It closes the dialog, then fills the form from the card on a
 * SCAN_PAGE_SIZE message. Any other message shows a retake hint and closes the screen.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Handler;
import android.os.Message;

import cn.meldetro.uploadSdk.MkxCard;

class UiHandler extends Handler {
    final ContactAddFromScanActivity activity;
    UiHandler (ContactAddFromScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialog();
        // Only SCAN_PAGE_SIZE carries an MkxCard in obj; every other what value is treated as a
        // failure.
        if (msg.what == ContactAddFromScanActivity.SCAN_PAGE_SIZE) {
            MkxCard card = (MkxCard)msg.obj;
            activity.fillCard(card);
        } else {
            activity.toaster.showLongToast("获取名片信息失败,请重新拍照");
            activity.finish();
        }
    }
}
