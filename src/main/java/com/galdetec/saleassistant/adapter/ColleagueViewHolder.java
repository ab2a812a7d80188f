/*
 * Caches the header and name views of one colleague row, kept in the row's tag for reuse.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class ColleagueViewHolder {

    final ColleaguePerformanceAdapter adapter;

    TextView headerView;

    TextView nameView;

    ColleagueViewHolder(ColleaguePerformanceAdapter adapter) {
        this.adapter = adapter;
    }

}
