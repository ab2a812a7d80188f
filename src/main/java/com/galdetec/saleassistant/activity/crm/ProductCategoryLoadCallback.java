/*
 * Loads product categories into the type picker. It parses the category list from the reply,
 * replaces the adapter's contents, and expands every group so all types show at once. On failure
 * it shows the server message.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.ProductCategoryGroup;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class ProductCategoryLoadCallback extends SessionResponseHandler {
    final ProductTypeSelectActivity activity;

    ProductCategoryLoadCallback(ProductTypeSelectActivity productTypeSelectActivity, Context context) {
        super(context);
        this.activity = productTypeSelectActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        // The reply must contain productCategory_list; if the array is missing, toJSONString is
        // called on null and throws.
        List categories = JSON.parseArray(response.getJSONArray("productCategory_list").toJSONString(), ProductCategoryGroup.class);
        this.activity.productTypeAdapter.clear();
        this.activity.productTypeAdapter.setList(categories, true);
        // Groups are expanded by index after the list is set, so group i matches the ith category;
        // an empty list expands nothing.
        for (int i = 0; i < categories.size(); i++) {
            this.activity.expandableListView.expandGroup(i);
        }
        // The refresh indicator is completed on both the success and failure paths.
        this.activity.refreshLayout.refreshComplete();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.toaster.showLongToast(message);
        this.activity.refreshLayout.refreshComplete();
    }
}
