/*
 * Handles the payment list reply: after the base session handling, the whole response object is
 * passed to the list activity to display. Only success is overridden; failure keeps the base
 * behaviour.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class PaymentLoadCallback extends SessionResponseHandler {
    final PaymentListActivity activity;

    PaymentLoadCallback(PaymentListActivity paymentListActivity, Context context) {
        super(context);
        this.activity = paymentListActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message,
                response);
        this.activity.showPayments(response);
    }
}
