/*
 * Caches the title, tag, time and count views of a row, together with its owning
 * AnnouncementListAdapter.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class WxMsgViewHolder {
    final AnnouncementListAdapter adapter;

    WxMsgViewHolder(AnnouncementListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;
    TextView tagView;
    TextView timeView;
    TextView countView;

}
