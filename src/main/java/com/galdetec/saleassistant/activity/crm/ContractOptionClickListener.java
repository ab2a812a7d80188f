/*
 * Handles a pick in ContractAddActivity's contract type dialog. It closes the dialog, shows the
 * chosen option's name and stores its code as contractType.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;

/**
 * 选择合同类型后的处理监听器
 */
class ContractOptionClickListener implements AdapterView.OnItemClickListener {

    final ContractAddActivity activity;
    final DialogContentAdapter adapter;

    ContractOptionClickListener(ContractAddActivity activity, DialogContentAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        // Each adapter item is a JSONObject with name and code keys. The code, not the displayed
        // name, is what the activity keeps for the contract.
        JSONObject option = (JSONObject) adapter.getItem(position);
        activity.tvContractType.setText(option.getString("name"));
        activity.contractType = option.getInteger("code");
    }
}
