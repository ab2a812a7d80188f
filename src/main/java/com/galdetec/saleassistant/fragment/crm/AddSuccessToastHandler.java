/*
 * Response handler for the list fragment's public-add request that only shows a success toast. It
 * overrides only the success path and does no list update.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class AddSuccessToastHandler extends SessionResponseHandler {
    final PublicCustomerListFragment fragment;

    AddSuccessToastHandler(PublicCustomerListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        fragment.toastHelper.showToast("Add success ");
    }
}
