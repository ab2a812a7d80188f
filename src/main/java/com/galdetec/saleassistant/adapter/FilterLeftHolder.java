package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

/**
 * 筛选左侧列表控件
 */
class FilterLeftHolder {

    TextView titleView;
    TextView subTitleView;

    /**
     * Fixed to the adapter that created this holder.
     */
    final FilterLeftAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 适配器
     */
    FilterLeftHolder(FilterLeftAdapter adapter) {
        this.adapter = adapter;
    }

}
