package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one approval row's views in the row's tag.
 */
class ApproveViewHolder {

    final ApproveAdapter adapter;
    ImageView avatarView;
    TextView nameText;
    TextView typeText;
    TextView timeText;
    TextView contentText;
    TextView statusText;

    ApproveViewHolder(ApproveAdapter adapter) {
        this.adapter = adapter;
    }
}
