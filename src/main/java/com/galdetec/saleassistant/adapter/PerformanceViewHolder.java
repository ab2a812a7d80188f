/*
 * Caches the seven text views of one performance row, set as the row's tag, so recycled rows are
 * refilled without looking the views up again.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class PerformanceViewHolder {

    final PerformanceAdapter adapter;
    TextView titleText;
    TextView contractTargetText;
    TextView contractFinishText;
    TextView contractPercentText;
    TextView paymentTargetText;
    TextView paymentFinishText;
    TextView paymentPercentText;

    PerformanceViewHolder(PerformanceAdapter adapter) {
        this.adapter = adapter;
    }
}
