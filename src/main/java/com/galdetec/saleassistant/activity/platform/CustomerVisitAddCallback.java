/*
 * Handles the server reply to adding a customer visit. On success it toasts the message, closes
 * the progress dialog and returns the saved visit to the calling screen as an OK result before
 * finishing; on failure it only closes the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.CustomerVisit;

class CustomerVisitAddCallback extends SessionResponseHandler {
    final CustomerVisitAddActivity activity;

    CustomerVisitAddCallback(CustomerVisitAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
        // The visit comes as a JSON string under "customerVisit", is parsed into a CustomerVisit
        // and is put in the intent under the same key.
        CustomerVisit customerVisit = JSON.parseObject(response.getString("customerVisit"), CustomerVisit.class);
        Intent intent = new Intent();
        intent.putExtra("customerVisit", customerVisit);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        this.activity.memoEdit.setText("");
    }

    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        this.activity.dismissDialog();
    }
}
