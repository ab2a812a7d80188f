package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;

/**
 * Handles a choice in the third option dialog. Each item is a JSONObject: its name is shown and
 * its code is stored in thirdSpinnerCode.
 */
class CustomerAddThirdSpinnerListener implements AdapterView.OnItemClickListener {
    final CustomerAddActivity activity;
    final DialogContentAdapter adapter;

    CustomerAddThirdSpinnerListener(CustomerAddActivity customerAddActivity, DialogContentAdapter dialogContentAdapter) {
        super();
        activity = customerAddActivity;
        adapter = dialogContentAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();

        JSONObject data = (JSONObject) adapter.getItem(position);
        activity.thirdSpinnerView.setText(data.getString("name"));
        activity.thirdSpinnerCode = data.getInteger("code");
    }
}
