/*
 * Handles a choice in the currency option list of PreferenceSettingActivity. It closes the dialog,
 * shows the chosen label in currencyTypeText and stores position + 1 in decimalPoint, so the first
 * item is saved as 1.
 */
package com.galdetec.saleassistant.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class PreferenceItemClickListener implements AdapterView.OnItemClickListener {
    final PreferenceSettingActivity activity;
    final ArrayAdapter adapter;
    PreferenceItemClickListener(PreferenceSettingActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.optionDialog.dismiss();
        activity.currencyTypeText.setText((CharSequence) adapter.getItem(position));
        activity.decimalPoint = position + 1;
    }
}
