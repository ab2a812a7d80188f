/*
 * Handles a pick in the customer scale dialog: it closes the dialog, shows the chosen label and
 * stores a one-based scaleId.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class CustomerScaleItemClickListener implements AdapterView.OnItemClickListener {
    final ArrayAdapter adapter;
    final ContactAddFromScanActivity activity;
    CustomerScaleItemClickListener (ContactAddFromScanActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        activity.scaleView.setText((CharSequence) adapter.getItem(position));
        // Position 0 maps to 1 and position 3 to 4, so reordering the adapter's entries changes
        // the stored ids.
        activity.scaleId = position + 1;
    }
}
