package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Success and failure both show the server message as a long toast and close the dialog. The
 * message text is the only thing that tells the outcomes apart.
 */
class StatisticsCallback extends SessionResponseHandler {
    final PaymentStatistics statistics;

    StatisticsCallback(PaymentStatistics paymentStatistics, Context context) {
        super(context);
        this.statistics = paymentStatistics;
    }

    @Override
    public void updateViewOnSuccess(String str, JSONObject response) {
        super.updateViewOnSuccess(str, response);
        this.statistics.toaster.showLongToast(str);
        this.statistics.dismissDialog();
    }

    @Override
    public void updateViewOnFailure(int i, String str, JSONObject response) {
        super.updateViewOnFailure(i, str, response);
        this.statistics.toaster.showLongToast(str);
        this.statistics.dismissDialog();
    }
}
