/*
 * Handles a tap on one option in a choice dialog. It closes the fragment's current dialog and
 * writes the chosen string into the view that opened the dialog. The target view must be a
 * TextView, and the adapter's items must be CharSequences.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final RedundantFieldFragment fragment;
    final View targetView;
    final ArrayAdapter adapter;

    OptionItemClickListener(RedundantFieldFragment fragment, View targetView, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.targetView = targetView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.dialog.dismiss();
        ((TextView)targetView).setText((CharSequence) adapter.getItem(position));
    }

}
