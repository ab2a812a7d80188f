/*
 * Caches the name view of one category-group row, so that recycled rows skip findViewById.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class ParentTypeViewHolder {

    final ProductCategoryGroupAdapter adapter;
    TextView nameText;

    ParentTypeViewHolder(ProductCategoryGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
