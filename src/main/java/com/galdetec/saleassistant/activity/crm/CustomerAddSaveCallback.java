/*
 * Handles the save response. It shows the server message, parses the returned customer and its
 * extra fields, hands both back to the caller with RESULT_OK, and closes the screen. A failure
 * runs the base handler first and then dismisses the dialog.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.Customer;

class CustomerAddSaveCallback extends SessionResponseHandler {
    final CustomerAddActivity activity;

    CustomerAddSaveCallback(CustomerAddActivity customerAddActivity, Context context) {
        super(context);
        activity = customerAddActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject jsonObject) {
        // The base handler runs before the local steps, both on success and on failure.
        super.updateViewOnSuccess(message, jsonObject);
        activity.toaster.showLongToast(message);
        activity.dismissDialog();
        Customer customer = JSON.parseObject(jsonObject.getString("customer"), Customer.class);
        // The phone data is prepared before the customer goes into the intent, so the returned
        // object carries it.
        customer.initCustomerPhone();
        String redundantField = jsonObject.getString("redundantField");
        Intent intent = new Intent();
        intent.putExtra("customer", customer);
        // The extra fields go back as the raw JSON string from the response, or null when the key
        // is absent.
        intent.putExtra("redundantField", redundantField);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void updateViewOnFailure(int nCode, String message, JSONObject jsonObject) {
        super.updateViewOnFailure(nCode, message, jsonObject);
        activity.dismissDialog();
    }
}
