/*
 * Caches the views of one nearby customer row, so a recycled row can rebind them without looking
 * them up again.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

import com.galdetec.saleassistant.widget.RatingBarView;

class CustomerNearbyHolder {
    TextView header;
    TextView name;
    TextView staffName;
    TextView focus;
    TextView distance;
    TextView lastConnect;
    RatingBarView ratingBar;
}
