/*
 * Receives the card recognition result as a message on the looper of the thread that created this
 * handler. On success it fills the form from the card. Any other code shows a retake toast and
 * closes the screen. The progress dialog is dismissed first in both cases.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Handler;
import android.os.Message;

import cn.meldetro.uploadSdk.MkxCard;

class CustomerAddCardHandler extends Handler {
    final CustomerAddActivity activity;

    CustomerAddCardHandler(CustomerAddActivity customerAddActivity) {
        super();
        activity = customerAddActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialog();
        if (msg.what == CustomerAddActivity.MSG_CARD_SUCCESS) {
            MkxCard card = (MkxCard) msg.obj;
            activity.fillCardInfo(card);
        } else {
            activity.toaster.showLongToast("获取名片信息失败,请重新拍照");
            activity.finish();
        }
    }
}
