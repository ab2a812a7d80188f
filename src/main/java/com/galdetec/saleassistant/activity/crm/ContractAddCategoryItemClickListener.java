/*
 * Handles a tap in the ContractAddActivity dialog's list: it closes the dialog, shows the tapped
 * item's text in tvPayMethod and stores a pay method code.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ContractAddCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final ContractAddActivity activity;

    final ArrayAdapter adapter;

    ContractAddCategoryItemClickListener(ContractAddActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.dialog.dismiss();
        this.activity.tvPayMethod.setText((CharSequence) this.adapter.getItem(position));
        // Codes are one-based, so position 0 stores payMethod 1 and position 2 stores 3.
        this.activity.payMethod = position + 1;
    }

}
