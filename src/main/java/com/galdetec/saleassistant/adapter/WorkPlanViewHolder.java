/*
 * Caches the name, content and status views of a work plan row, along with the adapter that owns
 * it.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WorkPlanViewHolder {
    final WorkPlanAdapter adapter;

    WorkPlanViewHolder(WorkPlanAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView;
    TextView contentView;
    ImageView statusView;

}
