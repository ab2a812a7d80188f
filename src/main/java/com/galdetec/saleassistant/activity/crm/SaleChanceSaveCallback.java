/*
 * Ends the sale chance add screen after a save. It shows the message, parses the saved opportunity
 * from the reply, and returns it with the reply's redundantField string in the result intent under
 * RESULT_OK. Neither override calls the base handler, and failure only closes the progress dialog.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class SaleChanceSaveCallback extends SessionResponseHandler {
    final SaleChanceAddActivity activity;

    SaleChanceSaveCallback(SaleChanceAddActivity saleChanceAddActivity, Context context) {
        super(context);
        this.activity = saleChanceAddActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
        SaleOpportunity saleOpportunity = JSON.parseObject(response.getString("salesOpportunity"), SaleOpportunity.class);
        // The string is passed on as received and is null if the reply lacks the field.
        String string = response.getString("redundantField");
        Intent intent = new Intent();
        intent.putExtra("opportunity", saleOpportunity);
        intent.putExtra("redundantField", string);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        this.activity.dismissDialog();
    }
}
