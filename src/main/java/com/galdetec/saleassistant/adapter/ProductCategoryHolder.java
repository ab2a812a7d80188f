/*
 * Caches the name TextView of either a group row or a child category row.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class ProductCategoryHolder {
    final ProductCategoryAdapter adapter;
    TextView nameView;// 分组名称
    TextView childNameView;// 子项名称

    ProductCategoryHolder(ProductCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
