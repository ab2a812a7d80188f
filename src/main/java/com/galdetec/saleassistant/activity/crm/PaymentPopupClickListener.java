/*
 * Handles a confirm button in the payment status dialog: it closes the dialog, then sends the
 * status change built from the two stored values, with the detail callback handling the reply.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;

class PaymentPopupClickListener implements View.OnClickListener {
    final PaymentListActivity activity;
    final int firstValue;
    final int secondValue;

    PaymentPopupClickListener(PaymentListActivity paymentListActivity, int firstValue, int secondValue) {
        this.activity = paymentListActivity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        this.activity.requestStatusChange(this.firstValue, this.secondValue, this.activity.detailCallback);
    }
}
