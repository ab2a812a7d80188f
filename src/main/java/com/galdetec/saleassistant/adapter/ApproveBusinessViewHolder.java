/*
 * Caches the name view of an approval row, so recycled rows skip findViewById.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class ApproveBusinessViewHolder {
    final ApproveBusinessAdapter adapter;

    ApproveBusinessViewHolder(ApproveBusinessAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView;

}
