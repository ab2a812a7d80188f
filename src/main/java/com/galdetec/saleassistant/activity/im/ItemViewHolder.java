/*
 * Holds the play icon, the status icon and the two text views of one VideoGridAdapter item, plus a
 * reference to that adapter.
 */
package com.galdetec.saleassistant.activity.im;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final VideoGridAdapter adapter;

    ImageView playIcon;
    ImageView statusIcon;
    TextView titleText;
    TextView subtitleText;
    ItemViewHolder(VideoGridAdapter videoGridAdapter) {
        adapter = videoGridAdapter;
    }
}
