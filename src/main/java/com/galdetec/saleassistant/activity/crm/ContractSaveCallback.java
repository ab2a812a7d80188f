/*
 * Handles the server reply after ContractAddActivity saves a contract. On success it shows the
 * server message and hands the parsed contract and the raw redundantField string back to the
 * calling screen as RESULT_OK. It then broadcasts a performance update and finishes the activity.
 * On failure it closes the dialog after the base handler runs.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * 保存合同后服务端回调处理类
 */
class ContractSaveCallback extends SessionResponseHandler {

    final ContractAddActivity activity;

    ContractSaveCallback(ContractAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        super.updateViewOnSuccess(message, data);
        activity.toaster.showLongToast(message);
        activity.dismissDialog();
        // The contract arrives as JSON text and is parsed into ContractEntity, while
        // redundantField is forwarded as text without parsing.
        ContractEntity mContract = JSON.parseObject(data.getString("contract"), ContractEntity.class);
        String redundantField = data.getString("redundantField");
        Intent intent = new Intent();
        intent.putExtra("contract", mContract);
        intent.putExtra("redundantField", redundantField);
        // The caller receives the saved contract and its redundantField text.
        activity.setResult(Activity.RESULT_OK, intent);
        //发广播更新业绩
        Intent intent2 = new Intent();
        // The result is set before finish, so it is delivered when the activity closes.
        intent2.setAction("com.galdetec.xbb.intent.UPDATE_USER_PERFORMANCE");
        activity.sendBroadcast(intent2);
        activity.finish();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject data) {
        super.updateViewOnFailure(statusCode, message, data);
        activity.dismissDialog();
    }
}
