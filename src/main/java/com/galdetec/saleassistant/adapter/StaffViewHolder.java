/*
 * Caches one staff row's views as its tag: headerText shows the section key, companyText the real
 * name, levelText the position, and avatar the picture.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StaffViewHolder {
    TextView headerText;
    TextView companyText;
    TextView levelText;
    ImageView avatar;

    final StaffListAdapter adapter;

    StaffViewHolder(final StaffListAdapter adapter) {
        this.adapter = adapter;
    }
}
