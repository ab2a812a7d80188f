/*
 * Item handler for a dropdown dialog. It closes the dialog, shows the chosen text in the dropdown
 * view, and stores a code for that choice on the activity.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class CustomerAddDropdownItemListener implements AdapterView.OnItemClickListener {
    final CustomerAddActivity activity;
    final ArrayAdapter adapter;

    CustomerAddDropdownItemListener(CustomerAddActivity customerAddActivity, ArrayAdapter arrayAdapter) {
        super();
        activity = customerAddActivity;
        adapter = arrayAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        activity.dropdownView.setText((CharSequence) adapter.getItem(position));
        // Codes are the position plus one, so the first item gives 1 and the third gives 3.
        activity.dropdownCode = position + 1;
    }
}
