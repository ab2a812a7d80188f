/*
 * Applies a priority chosen from a list dialog in TaskAddActivity: the dialog closes, the item's
 * text is shown in importantView and the priority is stored 1-based.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class TaskAddItemClickListener implements AdapterView.OnItemClickListener {

    final TaskAddActivity activity;
    final ArrayAdapter adapter;

    TaskAddItemClickListener(TaskAddActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        activity.dialog.dismiss();
        activity.importantView.setText((CharSequence)adapter.getItem(index));
        // The index is 0-based, so the first item gives priority 1 and the third gives priority 3.
        activity.priority = index + 1;
    }
}
