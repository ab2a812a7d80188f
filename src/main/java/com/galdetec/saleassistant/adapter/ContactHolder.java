package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one contact row's views and keeps a reference to its adapter.
 */
class ContactHolder {
    TextView level;
    TextView name;
    TextView job;
    TextView mobile;
    ImageView telephone;
    final ContactAdapter2 adapter;

    ContactHolder(ContactAdapter2 adapter) {
        this.adapter = adapter;
    }
}
