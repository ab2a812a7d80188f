package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Shows the server's message as a long toast after a delete succeeds, then reloads the list.
 */
class SuccessToastHandler extends SessionResponseHandler {
    final ContactListFragment fragment;

    SuccessToastHandler(ContactListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        fragment.toaster.showLongToast(message);
        fragment.refreshList();
    }
}
