/*
 * Caches one customer row's views, stored as the row's tag, so that a recycled row skips the view
 * lookups.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.saleassistant.widget.RatingBarView;

class CustomerViewHolder {
    TextView headerText;
    TextView nameText;
    TextView staffNameText;
    TextView lastConnectText;
    TextView distanceText;
    RatingBarView ratingBar;
    ImageView addImageView;
}
