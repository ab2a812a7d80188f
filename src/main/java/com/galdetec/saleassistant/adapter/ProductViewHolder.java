/*
 * Caches the thumbnail and three text views of one product row, stored as that row's tag.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder {

    final ProductTypeAdapter adapter;
    ImageView thumbnailView;
    TextView nameText;
    TextView numberText;
    TextView priceText;

    ProductViewHolder(ProductTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
