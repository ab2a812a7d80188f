/*
 * Handles replies for the payment statistics screen. After the base handling it shows the server
 * message as a long toast and closes the progress dialog. Success and failure act the same way,
 * and the reply body is never read here.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class StatisticsCallback extends SessionResponseHandler {
    final PaymentStatistics statistics;

    StatisticsCallback(PaymentStatistics paymentStatistics, Context context) {
        super(context);
        this.statistics = paymentStatistics;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.statistics.toaster.showLongToast(message);
        this.statistics.dismissDialog();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.statistics.toaster.showLongToast(message);
        this.statistics.dismissDialog();
    }
}
