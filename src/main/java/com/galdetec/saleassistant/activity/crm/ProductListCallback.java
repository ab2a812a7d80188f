/*
 * Handles the product list reply by passing the whole response to handleProductListResponse after
 * the base handling. The failure override only calls the base handler, so this screen adds no
 * failure handling of its own.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ProductListCallback extends SessionResponseHandler {
    final ProductListActivity activity;

    ProductListCallback(ProductListActivity productListActivity, Context context) {
        super(context);
        this.activity = productListActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.handleProductListResponse(response);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
    }
}
