/*
 * Passes each successful focus-list reply to CustomerFocusFragment.handleCustomerList, which fills
 * the list and sets the paging state; failures are left to SessionResponseHandler.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class FocusResponseHandler extends SessionResponseHandler {
    final CustomerFocusFragment fragment;

    FocusResponseHandler(CustomerFocusFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        fragment.handleCustomerList(response);
    }
}
