/*
 * Handles the reply to a payment status change. On success it shows the server message, closes the
 * progress dialog, broadcasts the user performance update action and schedules a list refresh 100
 * ms later. On failure it only closes the dialog after the base handling.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class PaymentUpdateCallback extends SessionResponseHandler {
    final PaymentListActivity activity;

    PaymentUpdateCallback(PaymentListActivity paymentListActivity, Context context) {
        super(context);
        this.activity = paymentListActivity;
    }

    @Override
    public void updateViewOnSuccess(String message,
                                    JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
        Intent intent = new Intent();
        intent.setAction("com.galdetec.xbb.intent.UPDATE_USER_PERFORMANCE");
        this.activity.sendBroadcast(intent);
        // The refresh is posted through the refresh layout and runs 100 ms later from its message
        // queue.
        this.activity.refreshLayout.postDelayed(new PaymentUpdateRefreshTask(this), 100);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.dismissDialog();
    }
}
