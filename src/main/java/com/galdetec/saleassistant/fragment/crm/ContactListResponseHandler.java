/*
 * Receives contact list replies for ContactListFragment. On success it passes the JSON through
 * showContactList, which renders according to the fragment's current pageIndex; failures get only
 * the SessionResponseHandler base behaviour.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ContactListResponseHandler extends SessionResponseHandler {
    final ContactListFragment fragment;

    ContactListResponseHandler(ContactListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        ContactListFragment.showContactList(fragment, response);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
    }
}
