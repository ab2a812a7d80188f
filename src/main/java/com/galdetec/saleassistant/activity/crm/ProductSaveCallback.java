/*
 * Finishes the product add screen after a successful save. It shows the server message, parses the
 * saved product from the reply's product object, and returns it in the result intent with
 * RESULT_OK. On failure it shows the message and only closes the dialog, so the screen stays open.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ProductSaveCallback extends SessionResponseHandler {
    final ProductAddActivity activity;

    ProductSaveCallback(ProductAddActivity productAddActivity, Context context) {
        super(context);
        this.activity = productAddActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
        // The product parsed from the server reply replaces the activity's field, so the caller
        // receives the product as the server returned it.
        this.activity.product = JSON.parseObject(response.getJSONObject("product").toJSONString(), ProductType.class);
        Intent intent = new Intent();
        intent.putExtra("product", this.activity.product);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
    }
}
