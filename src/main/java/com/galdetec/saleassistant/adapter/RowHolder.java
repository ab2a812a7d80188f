/*
 * Caches the title, subtitle, time, price and icon views of one row, together with the
 * RowListAdapter that created it.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
    /** 标题 */
    TextView titleView;
    /** 子标题 */
    TextView subtitleView;
    /** 时间 */
    TextView timeView;
    /** 价格 */
    TextView priceView;
    /** 图标 */
    ImageView iconView;
    final RowListAdapter adapter;

    RowHolder(RowListAdapter rowListAdapter) {
        adapter = rowListAdapter;
    }
}
