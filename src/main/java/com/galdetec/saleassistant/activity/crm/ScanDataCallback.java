/*
 * Receives card recognition results from the scan SDK and passes them to the activity's UI handler
 * as a message, so the handler's thread processes the result.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Message;

import cn.meldetro.uploadSdk.MkxBackCards;
import cn.meldetro.uploadSdk.MkxCard;

// 获取识别的名片
class ScanDataCallback implements MkxBackCards {
    final ContactAddFromScanActivity activity;
    ScanDataCallback (ContactAddFromScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(int errcode, String message, MkxCard[] cardArray) {

        Message msg = activity.uiHandler.obtainMessage();

        // An errcode of 0 with at least one card sends the first card under SCAN_PAGE_SIZE. An
        // empty array or any non-zero errcode sends SCAN_TIMEOUT_MS with no card.
        if(errcode == 0) {
            if (cardArray.length == 0) {
                msg.what = ContactAddFromScanActivity.SCAN_TIMEOUT_MS;
            } else {
                MkxCard card = cardArray[0];
                msg.what = ContactAddFromScanActivity.SCAN_PAGE_SIZE;
                msg.obj= card;
            }
        } else {
            msg.what = ContactAddFromScanActivity.SCAN_TIMEOUT_MS;
        }
        activity.uiHandler.sendMessage(msg);
    }
}
