/*
 * Runnable that starts the payment list's pull-to-refresh from code, passing false to autoRefresh,
 * so a reload can be posted to run later.
 */
package com.galdetec.saleassistant.activity.crm;

class PaymentRefreshTask implements Runnable {
    final PaymentListActivity activity;

    PaymentRefreshTask(PaymentListActivity paymentListActivity) {
        this.activity = paymentListActivity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout.autoRefresh(false);
    }
}
