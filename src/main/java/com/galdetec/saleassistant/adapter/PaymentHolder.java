/*
 * Caches the time, percent, amount and status TextViews of one payment row, plus the adapter that
 * owns it.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class PaymentHolder {
    TextView timeView;
    TextView percentView;
    TextView amountView;
    TextView statusView;

    final PaymentAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 适配器
     */
    PaymentHolder(PaymentAdapter adapter) {
        this.adapter = adapter;
    }
}
