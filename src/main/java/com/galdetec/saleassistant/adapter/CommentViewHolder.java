/*
 * Caches the name and content views of one comment row, so reused rows skip findViewById.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

/**
 * 评论列表View holder
 */
class CommentViewHolder {

    final CommentAdapter adapter;

    TextView nameView;

    TextView contentView;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
