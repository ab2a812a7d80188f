/*
 * Runnable posted after a successful payment update; it reaches the list activity through the
 * callback and starts its pull-to-refresh.
 */
package com.galdetec.saleassistant.activity.crm;

class PaymentUpdateRefreshTask implements Runnable {
    final PaymentUpdateCallback task;

    PaymentUpdateRefreshTask(PaymentUpdateCallback paymentUpdateCallback) {
        this.task = paymentUpdateCallback;
    }

    @Override
    public void run() {
        this.task.activity.refreshLayout.autoRefresh(false);
    }
}
