/*
 * Remind button handler on the message detail screen; it only shows a short toast with the text
 * "提醒" (remind).
 */
package com.galdetec.saleassistant.activity;

import android.view.View;

class WxMsgRemindOnClickListener implements View.OnClickListener {
  final WxMsgDetailActivity activity;

  WxMsgRemindOnClickListener(WxMsgDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.toaster.showToast("提醒");
  }
}
