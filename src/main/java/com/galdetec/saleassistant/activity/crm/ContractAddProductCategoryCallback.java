/*
 * Handles the product category response for ContractAddProductActivity. On success it parses the
 * productCategory_list array into ProductCategoryGroup objects and puts an extra "全部" group in
 * front, with id -1 and no children. It then replaces the contents of the activity's
 * slidingMenuAdapter with that list. On failure it shows the message as a long toast. Both paths
 * run the superclass handler first.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.ProductCategoryGroup;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class ContractAddProductCategoryCallback extends SessionResponseHandler {

    final ContractAddProductActivity activity;

    ContractAddProductCategoryCallback(ContractAddProductActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject responseData) {
        super.updateViewOnSuccess(message, responseData);

        ProductCategoryGroup all = new ProductCategoryGroup();
        all.setId(-1);
        all.setName("全部");
        all.setChildList(new ArrayList<>());

        List<ProductCategoryGroup> categoryList = JSON.parseArray(responseData.getJSONArray("productCategory_list").toJSONString(), ProductCategoryGroup.class);
        // Index 0 makes the extra group the first menu entry, ahead of the parsed categories.
        categoryList.add(0, all);

        this.activity.slidingMenuAdapter.clear();
        this.activity.slidingMenuAdapter.setList(categoryList, true);
    }

    @Override
    public void updateViewOnFailure(int reason, String message, JSONObject responseData) {
        super.updateViewOnFailure(reason, message, responseData);
        this.activity.toaster.showLongToast(message);
    }

}
