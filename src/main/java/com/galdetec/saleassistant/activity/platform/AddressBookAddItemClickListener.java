/*
 * Reacts to a pick in the department list dialog of AddressBookAddActivity by closing the dialog
 * and copying the chosen entry's text into the department field.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class AddressBookAddItemClickListener implements AdapterView.OnItemClickListener {
    final AddressBookAddActivity activity;
    final ArrayAdapter adapter;

    AddressBookAddItemClickListener(AddressBookAddActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.departmentDialog.dismiss();
        // The adapter item is cast to CharSequence, so the adapter must hold text items, and
        // position must index the same adapter the dialog list shows.
        activity.departmentView.setText(((CharSequence) adapter.getItem(position)));
    }
}
