/*
 * Handles a pick in the sex dialog: it closes the dialog, shows the chosen label and stores a
 * one-based code.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ContactSexItemClickListener implements AdapterView.OnItemClickListener  {
    final ArrayAdapter adapter;
    final ContactAddActivity activity;
    ContactSexItemClickListener (ContactAddActivity activity,ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        activity.sexText.setText((CharSequence) adapter.getItem(position));
        // The code is position plus one, so the first item (position 0) gives 1 and the second
        // gives 2.
        activity.sex = position + 1;
    }
}
