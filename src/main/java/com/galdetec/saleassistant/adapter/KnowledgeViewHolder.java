/*
 * Caches the icon and the five text views of one knowledge-list row, plus the KnowledgeListAdapter
 * that created it.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 知识库ViewHolder
 */
class KnowledgeViewHolder  {
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView categoryView;
    TextView timeView;
    TextView userNameView;

    final KnowledgeListAdapter adapter;

    KnowledgeViewHolder(KnowledgeListAdapter adapter) {
        this.adapter = adapter;
    }
}
