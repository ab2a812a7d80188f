/*
 * Item click listener for the level dialog on the scan screen. It closes the dialog, then copies
 * the chosen item's name into levelView and its numeric code into levelId.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;

class LevelItemClickListener implements AdapterView.OnItemClickListener {
    final DialogContentAdapter adapter;
    final ContactAddFromScanActivity activity;

    LevelItemClickListener (ContactAddFromScanActivity activity, DialogContentAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.dialog.dismiss();
        // Each adapter item must be a JSONObject with "name" and "code" keys, or this cast fails.
        JSONObject obj = (JSONObject) adapter.getItem(position);
        activity.levelView.setText(obj.getString("name"));
        activity.levelId = obj.getInteger("code");
    }
}
