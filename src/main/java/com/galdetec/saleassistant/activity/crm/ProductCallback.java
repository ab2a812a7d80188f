/*
 * Handles the product list response for a sale opportunity's detail screen. It parses
 * "product_list" into product entities stored on the activity. When parsing yields a list, it
 * shows the product count in the product view through a formatted string resource.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ContractOpportunityProductEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

	class ProductCallback extends SessionResponseHandler {
        final SaleChanceDetailActivity activity;

		ProductCallback(SaleChanceDetailActivity activity, Context context) {
			super(context);
            this.activity = activity;
		}

		@Override
		public void updateViewOnSuccess(String message, JSONObject data) {
			JSONArray array = data.getJSONArray("product_list");
			// The array is serialized back to a string so fastjson can bind it to the entity
			// class.
			activity.productList = JSON.parseArray(array.toJSONString(), ContractOpportunityProductEntity.class);
			// If parsing yields null, the product view keeps its previous text.
			if (activity.productList != null)
				activity.productView.setText(String.format(activity.resources.getString(R.string.see_product_order_num), activity.productList.size()));
		}
	}
