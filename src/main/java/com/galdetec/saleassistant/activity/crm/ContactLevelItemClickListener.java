/*
 * Item click listener for the contact level dialog. It closes the dialog, then copies the chosen
 * item's display name into the level text and its numeric code into the activity's level field.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;

class ContactLevelItemClickListener implements AdapterView.OnItemClickListener {
    final DialogContentAdapter adapter;
    final ContactAddActivity activity;

    ContactLevelItemClickListener (ContactAddActivity activity, DialogContentAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.dialog.dismiss();
        // Each adapter item must be a JSONObject carrying "name" and "code" keys, or this cast
        // fails.
        JSONObject obj = (JSONObject) adapter.getItem(position);
        activity.levelText.setText(obj.getString("name"));
        activity.level = obj.getInteger("code");
    }
}
