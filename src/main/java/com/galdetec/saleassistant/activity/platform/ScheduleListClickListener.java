/*
 * Click handler built with the list screen's generated view binder; a click calls closeIv on the
 * target, and DebouncingOnClickListener drops rapid repeat clicks.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScheduleListClickListener extends DebouncingOnClickListener {
    final ScheduleListActivity$$ViewBinder binder;
    final ScheduleListActivity target;

    ScheduleListClickListener(ScheduleListActivity$$ViewBinder binder, ScheduleListActivity target) {
        this.binder = binder;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.closeIv();
    }
}
