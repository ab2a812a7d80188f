/*
 * Click handler for a dialog list of expense names: it closes the fragment's dialog, reads the
 * clicked JSONObject from the adapter and copies its "name" string into the target text view.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;

class ExpenseNameItemClickListener implements AdapterView.OnItemClickListener {

    final ExpenseApproveAddFragment fragment;
    final DialogContentAdapter adapter;
    final TextView targetView;

    ExpenseNameItemClickListener(ExpenseApproveAddFragment context,
            DialogContentAdapter adapter, TextView nameView) {
        this.fragment = context;
        this.adapter = adapter;
        this.targetView = nameView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Dismissed before the item is read, so the dialog closes even if the lookup below throws.
        fragment.dialog.dismiss();
        JSONObject object = (JSONObject) adapter.getItem(position);
        targetView.setText(object.getString("name"));
    }

}
