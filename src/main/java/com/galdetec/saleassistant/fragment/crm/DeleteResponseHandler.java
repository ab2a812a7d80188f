package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Reports a contact delete as a long toast with the server message, on success and on failure
 * alike; a success reloads the contacts from page 1.
 */
class DeleteResponseHandler extends SessionResponseHandler {
    final CustomerContactFragment parentFragment;

    DeleteResponseHandler(CustomerContactFragment fragment, Context context) {
        super(context);
        this.parentFragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        parentFragment.toaster.showLongToast(msg);
        parentFragment.page = 1;
        parentFragment.refreshList();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg, JSONObject response) {
        parentFragment.toaster.showLongToast(msg);
    }
}
