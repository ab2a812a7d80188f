/*
 * Handles the server reply to a contact detail request for ContactDetailActivity. On success it
 * closes the progress dialog, replaces the activity's contact with one parsed from the reply, then
 * rebuilds the pop menu and rebinds the views. On failure it only closes the dialog, so the
 * activity keeps its previous contact.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * 查看联系人详情后服务端返回结果回调类
 */
class ContactDetailCallback extends SessionResponseHandler {

    final ContactDetailActivity detailActivity;

    ContactDetailCallback(ContactDetailActivity detailActivity, Context context) {
        super(context);
        this.detailActivity = detailActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        super.updateViewOnSuccess(message, data);
        detailActivity.dismissDialog();
        // The contact entry is turned back into text and parsed as Contact.
        JSONObject json = data.getJSONObject("contact");
        detailActivity.contact = JSON.parseObject(json.toJSONString(), Contact.class);
        // contact is assigned before these two calls, so both of them work from the new data.
        detailActivity.initPopMenu();
        detailActivity.bindContactData();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject data) {
        super.updateViewOnFailure(statusCode, message, data);
        detailActivity.dismissDialog();
    }
}
