/*
 * Holds references to one contact row's text and image views, together with the
 * CustomerContactAdapter passed in at construction.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactHolder {
    TextView level;
    TextView name;
    TextView job;
    TextView mobile;
    ImageView telephone;
    final CustomerContactAdapter adapter;

    ContactHolder(CustomerContactAdapter adapter) {
        this.adapter = adapter;
    }
}
