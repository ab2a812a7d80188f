/*
 * Handles a choice in the sex picker list. It closes the dialog, shows the chosen item's text and
 * stores a 1-based code, so position 0 is saved as 1 and position 1 as 2.
 */
package com.galdetec.saleassistant.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class PersonalSettingItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalSettingActivity activity;
    final ArrayAdapter adapter;
    PersonalSettingItemClickListener(PersonalSettingActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sexDialog.dismiss();
        activity.sexText.setText((CharSequence) adapter.getItem(position));
        activity.sex = position + 1;
    }
}
