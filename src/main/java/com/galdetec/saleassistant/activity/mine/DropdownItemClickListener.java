package com.galdetec.saleassistant.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Handles a pick in the decimal-places list: closes the option dialog and stores the chosen entry.
 */
class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final PreferenceSettingActivity activity;
    final ArrayAdapter adapter;

    DropdownItemClickListener(PreferenceSettingActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.optionDialog.dismiss();
        // Stored as position plus one, so the first entry becomes 1 decimal place and the third
        // becomes 3.
        this.activity.currencyType = position + 1;
        this.activity.decimalPointText.setText((CharSequence) this.adapter.getItem(position));
    }
}
