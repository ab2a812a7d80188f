/*
 * One holder class serves both levels of the category list; each row sets only the text view for
 * its own level.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class ProductCategoryViewHolder {

    final ProductCategoryExpandableAdapter adapter;
    TextView parentNameText;
    TextView childNameText;

    ProductCategoryViewHolder(ProductCategoryExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
