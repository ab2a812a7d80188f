package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Loads one product into the detail screen.
 */
class ProductDetailCallback extends SessionResponseHandler {
    final ProductDetailActivity activity;

    ProductDetailCallback(ProductDetailActivity productDetailActivity, Context context) {
        super(context);
        this.activity = productDetailActivity;
    }

    @Override
    public void updateViewOnSuccess(String str, JSONObject response) {
        super.updateViewOnSuccess(str, response);
        this.activity.dismissDialog();
        // The product is parsed from its string form and stored before fillProduct runs.
        this.activity.product = JSON.parseObject(response.getString("product"), ProductType.class);
        this.activity.fillProduct();
    }

    @Override
    public void updateViewOnFailure(int i, String str, JSONObject response) {
        super.updateViewOnFailure(i, str, response);
        // On failure a short toast is shown, not the long toast used by the other callbacks.
        this.activity.toaster.showToast(str);
        this.activity.dismissDialog();
    }
}
