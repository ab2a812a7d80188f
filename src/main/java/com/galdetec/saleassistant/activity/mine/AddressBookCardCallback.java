/*
 * Handles the reply to a business-card request for the two-dimensional code card screen. On
 * success it closes the progress dialog, parses the "businessCard" field into a BusinessCardEntity
 * held by the activity, then calls showBusinessCard. On failure it runs the base handling, then
 * closes the dialog.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.BusinessCardEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class AddressBookCardCallback extends SessionResponseHandler {
    final TwoDimensionalCodeCardActivity activity;

    AddressBookCardCallback(TwoDimensionalCodeCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rawJsonResponse, JSONObject response) {
        this.activity.dismissDialog();
        String addressBookJson = response.getString("businessCard");
        // Assigned before showBusinessCard is called, so the activity's field already holds the
        // new card when that call runs.
        this.activity.businessCard = JSON.parseObject(addressBookJson, BusinessCardEntity.class);
        this.activity.showBusinessCard();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String rawJsonResponse, JSONObject jsonResponse) {
        super.updateViewOnFailure(statusCode, rawJsonResponse, jsonResponse);
        this.activity.dismissDialog();
    }
}
