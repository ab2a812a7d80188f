/*
 * Handles a pick in ContractAddActivity's contract status dialog. It closes the dialog, shows the
 * chosen option's name and stores its code as contractStatus.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;

/**
 * 选择合同状态是触发事件监听器
 */
class ContractSecondOptionClickListener implements AdapterView.OnItemClickListener {

    final ContractAddActivity activity;
    final DialogContentAdapter adapter;

    ContractSecondOptionClickListener(ContractAddActivity activity, DialogContentAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        // Items are JSONObjects with name and code keys. Only the code is kept as the status
        // value; the name is just the label shown.
        JSONObject option = (JSONObject) adapter.getItem(position);
        activity.tvContractStatus.setText(option.getString("name"));
        activity.contractStatus = option.getInteger("code");
    }
}
