/*
 * Item-click listener for the travel-way choice list: a tap dismisses the fragment's wayDialog and
 * copies the tapped adapter item into the target TextView. The adapter's items must be
 * CharSequence values, because each one is cast before setText.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * @ClassName TravelWayPickListener
 */
class TravelWayPickListener implements AdapterView.OnItemClickListener {
    final TravelApproveAddFragment fragment;

    final TextView targetView;
    final ArrayAdapter adapter;

    TravelWayPickListener(TravelApproveAddFragment fragment, TextView textView, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.targetView = textView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.wayDialog.dismiss();
        targetView.setText((CharSequence) adapter.getItem(i));
    }
}
