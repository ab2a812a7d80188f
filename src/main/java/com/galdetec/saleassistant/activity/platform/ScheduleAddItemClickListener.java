/*
 * Handles a pick from the repeat-option list dialog on the schedule-adding screen: it closes the
 * dialog, shows the chosen label and stores the row position as circleType.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ScheduleAddItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleAddActivity activity;
    final ArrayAdapter adapter;

    ScheduleAddItemClickListener(ScheduleAddActivity activity, ArrayAdapter arrayAdapter) {
        this.activity = activity;
        this.adapter = arrayAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.dialog.dismiss();
        this.activity.repeatCountView.setText((CharSequence) this.adapter.getItem(position));
        // circleType is the raw row index, so the order of the adapter's entries decides what each
        // value means.
        this.activity.circleType = position;
    }
}
