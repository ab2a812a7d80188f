/*
 * Closes the fragment's open dialog when a choice is tapped, then writes that choice's text into
 * the bound view.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 文本选择组建点击事件
 */
class ItemTextSelectListener implements AdapterView.OnItemClickListener {

    private final View view;
    private final ArrayAdapter adapter;
    private final ApprovalEditFragment fragment;

    ItemTextSelectListener(ApprovalEditFragment fragment, View textView, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.view = textView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        fragment.dialog.dismiss();
        ((TextView) view).setText((CharSequence) adapter.getItem(position));
    }
}
