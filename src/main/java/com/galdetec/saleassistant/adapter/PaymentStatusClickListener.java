/*
 * Forwards a tap on a payment row's status text to the adapter's status-change listener. It passes
 * the group and child positions captured at bind time, and does nothing while no listener is set.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

/**
 * 点击支付状态的监听.
 */
class PaymentStatusClickListener implements View.OnClickListener {

    final PaymentExpandableAdapter adapter;

    final int groupPosition;
    final int childPosition;

    PaymentStatusClickListener(PaymentExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so a listener set after binding still receives taps.
        if (adapter.changeListener != null) {
            adapter.changeListener.onChangePaymentStatus(groupPosition, childPosition);
        }
    }
}
