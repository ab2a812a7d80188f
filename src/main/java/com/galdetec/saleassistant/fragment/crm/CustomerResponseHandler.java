/*
 * Forwards each successful customer-list response to CustomerListFragment.renderCustomerList;
 * everything else is left to the SessionResponseHandler base class.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class CustomerResponseHandler extends SessionResponseHandler {

    final CustomerListFragment fragment;

    CustomerResponseHandler(CustomerListFragment f, Context context) {
        super(context);
        fragment = f;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject result) {
        fragment.renderCustomerList(result);
    }
}
