/*
 * Handles a pick from the reminder-time list dialog: it closes the dialog, shows the chosen label
 * and stores the row position minus one as triggerTime.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ScheduleAddTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleAddActivity activity;
    final ArrayAdapter adapter;

    ScheduleAddTypeItemClickListener(ScheduleAddActivity activity, ArrayAdapter arrayAdapter) {
        this.activity = activity;
        this.adapter = arrayAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.dialog.dismiss();
        this.activity.notifyTimeView.setText((CharSequence) this.adapter.getItem(position));
        // The offset maps row 0 to -1, row 1 to 0 and so on, so the first entry gets a value below
        // every other.
        this.activity.triggerTime = position - 1;
    }
}
