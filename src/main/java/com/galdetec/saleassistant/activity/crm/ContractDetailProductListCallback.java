/*
 * Stores the contract's product list on the detail activity and shows its size in the product view
 * through a format string resource. Failures go to the base handler, since only success is
 * overridden here.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.ContractOpportunityProductEntity;

class ContractDetailProductListCallback extends SessionResponseHandler {
    final ContractDetailActivity activity;

    ContractDetailProductListCallback(ContractDetailActivity contractDetailActivity, Context context) {
        super(context);
        activity = contractDetailActivity;
    }

    @Override
    public void updateViewOnSuccess(String arg0, JSONObject jsonObject) {
        JSONArray data = jsonObject.getJSONArray("product_list");
        activity.opportunityProducts = JSON.parseArray(data.toJSONString(), ContractOpportunityProductEntity.class);
        // The label updates only when parsing produced a list. For example, three products format
        // the string with 3.
        if (activity.opportunityProducts != null) {
            activity.productView.setText(String.format(activity.resources.getString(R.string.see_product_order_num), activity
                    .opportunityProducts.size()));
        }
    }
}
