/*
 * Caches the six views of one order row, kept as the row's tag; numberText displays the
 * specification text.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductOrderViewHolder {

    final ProductOrderAdapter adapter;
    ImageView thumbnailView;
    TextView nameText;
    TextView numberText;
    TextView priceText;
    TextView quantityText;
    TextView specTagText;

    ProductOrderViewHolder(ProductOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
