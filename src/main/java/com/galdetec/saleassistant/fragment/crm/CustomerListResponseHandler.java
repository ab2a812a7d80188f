/*
 * Response handler for the list fragment's customer request. On success it renders the response
 * and then hides the progress bar. This class does not override the failure path, so it never
 * hides the bar on failure.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class CustomerListResponseHandler extends SessionResponseHandler {
    final PublicCustomerListFragment fragment;

    CustomerListResponseHandler(PublicCustomerListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        fragment.renderCustomerList(response);
        fragment.mProgressBar.setVisibility(View.GONE);
    }
}
