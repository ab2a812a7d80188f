/*
 * Handles the server response to saving a contact from a scanned card. Success shows the message,
 * closes the dialog and finishes with RESULT_OK and an empty intent. Failure shows the message and
 * closes the dialog but keeps the screen open.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ContactAddHandler extends SessionResponseHandler {

    final ContactAddFromScanActivity activity;

    ContactAddHandler (ContactAddFromScanActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess (String message, JSONObject data) {
        activity.toaster.showToast(message);
        activity.dismissDialog();
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void updateViewOnFailure (int statusCode, String message, JSONObject data) {
        activity.toaster.showToast(message);
        activity.dismissDialog();
    }
}
