/*
 * Caches one payment row's text views as that row's tag; group rows fill only groupText, and child
 * rows fill the other six.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

/**
 * 预收款视图.
 *
 */
class PaymentViewHolder {
    TextView endTimeText;
    TextView statusText;
    TextView amountText;
    TextView contractNameText;
    TextView customerNameText;
    TextView staffNameText;
    TextView groupText;

    final PaymentExpandableAdapter adapter;

    PaymentViewHolder(PaymentExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
