/*
 * Handles each page of the product list response for ContractAddProductActivity. Page 1 replaces
 * the adapter's rows and calls refreshComplete on ptrFrame, while later pages append. Each success
 * sets canLoadMore and then updates the activity's category counts and totals. A failure only ends
 * the refresh, and only on page 1.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class ContractAddProductListCallback extends SessionResponseHandler {

    final ContractAddProductActivity activity;

    ContractAddProductListCallback(ContractAddProductActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject responseData) {
        super.updateViewOnSuccess(message, responseData);

        List<ProductType> listData = JSON.parseArray(responseData.getJSONArray("product_list").toJSONString(), ProductType.class);
        // The activity's page field decides whether this response is a first load; it is read
        // here, not changed.
        if (this.activity.page == 1) {
            this.activity.productAdapter.clear();
            this.activity.ptrFrame.refreshComplete();
        }
        this.activity.productAdapter.setList(listData, true);

        Logger.e(ContractAddProductActivity.TAG, "listSize-------------------------->" + listData.size());
        // A page shorter than 10 is taken as the last: 7 items sets canLoadMore false, while
        // exactly 10 sets it true.
        if (listData.size() < 10) {
            this.activity.canLoadMore = false;
        } else {
            this.activity.canLoadMore = true;
        }

        this.activity.updateCategoryNum();
        this.activity.updateTotals();
    }

    @Override
    public void updateViewOnFailure(int reason, String message, JSONObject responseData) {
        super.updateViewOnFailure(reason, message, responseData);
        if (this.activity.page == 1) {
            this.activity.ptrFrame.refreshComplete();
        }
    }

}
