/*
 * Response handler for the pool fragment's customer list request. On success it passes the whole
 * response object, unchanged, to fragment.bindCustomers. It does not override the failure path.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class CustomerListHandler extends SessionResponseHandler {
    final PublicCustomerPoolFragment fragment;

    CustomerListHandler(PublicCustomerPoolFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject object) {
        fragment.bindCustomers(object);
    }
}
