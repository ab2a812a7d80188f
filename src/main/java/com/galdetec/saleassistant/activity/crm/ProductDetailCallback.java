/*
 * Fills the product detail screen. On success the product is parsed from the reply's product
 * string, stored on the activity and drawn by fillProduct. On failure a toast shows the server
 * message. The progress dialog closes either way.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ProductDetailCallback extends SessionResponseHandler {
    final ProductDetailActivity activity;

    ProductDetailCallback(ProductDetailActivity productDetailActivity, Context context) {
        super(context);
        this.activity = productDetailActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.dismissDialog();
        // Here the product is parsed from a string field, while the save callback converts a
        // nested JSON object.
        this.activity.product = JSON.parseObject(response.getString("product"), ProductType.class);
        this.activity.fillProduct();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.toaster.showToast(message);
        this.activity.dismissDialog();
    }
}
