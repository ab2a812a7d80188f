/*
 * Caches the name label, check box and radio button of one filter row. The adapter makes only one
 * of the two controls visible.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 筛选右边列表View holder
 */
class FilterRightViewHolder {

    final FilterRightAdapter adapter;

    TextView nameView;

    CheckBox checkBox;

    RadioButton radioButton;

    FilterRightViewHolder(FilterRightAdapter adapter) {
        this.adapter = adapter;
    }
}
