/*
 * Handles a click that only closes the payment list's dialog, leaving payment state unchanged and
 * sending no request.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;

class PaymentPopupDismissListener implements View.OnClickListener {
    final PaymentListActivity activity;

    PaymentPopupDismissListener(PaymentListActivity paymentListActivity) {
        this.activity = paymentListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
    }
}
