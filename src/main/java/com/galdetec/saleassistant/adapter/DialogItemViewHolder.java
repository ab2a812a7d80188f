/*
 * Caches the name view of one DialogContentAdapter row, stored as the row's view tag.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class DialogItemViewHolder {
    /** 名称 */
    TextView nameView;
    final DialogContentAdapter adapter;

    DialogItemViewHolder(DialogContentAdapter dialogContentAdapter) {
        adapter = dialogContentAdapter;
    }
}
