/*
 * Handles a pick in the customer type dialog: it closes the dialog, shows the chosen label and
 * stores a one-based individualId.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class CustomerTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ArrayAdapter adapter;
    final ContactAddFromScanActivity activity;

    CustomerTypeItemClickListener (ContactAddFromScanActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        activity.customerTypeView.setText((CharSequence) adapter.getItem(position));
        // Position 0 maps to 1 and position 1 to 2, so reordering the adapter's entries changes
        // the stored ids.
        activity.individualId = position + 1;
    }
}
