/*
 * Handles the reply to a product type change on the picker screen. On success it closes the dialog
 * and, 100 ms later, reloads the category list through a posted refresh task. On failure it shows
 * the server message and closes the dialog. The body of a successful reply is not read.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ProductTypeSelectCallback extends SessionResponseHandler {
    final ProductTypeSelectActivity activity;

    ProductTypeSelectCallback(ProductTypeSelectActivity productTypeSelectActivity, Context context) {
        super(context);
        this.activity = productTypeSelectActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.dismissDialog();
        this.activity.refreshLayout.postDelayed(new ProductTypeRefreshTask(this), 100);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
    }
}
