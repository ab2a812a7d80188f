/*
 * Loads one address book entry into AddressBookDetailActivity. On success the "addressBook" JSON
 * is parsed into an AddressBook, stored on the activity and rendered. On failure the server
 * message is toasted and the progress dialog is closed.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class AddressBookDetailCallback extends SessionResponseHandler {

    final AddressBookDetailActivity activity;

    AddressBookDetailCallback(AddressBookDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        activity.dismissDialog();
        String addressBookStr = response.getString("addressBook");
        // Stored on the activity before fillDetail is called; fillDetail takes no arguments, so
        // the new entry can reach it only through this field.
        activity.addressBook = JSON.parseObject(addressBookStr, AddressBook.class);
        activity.fillDetail();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        activity.toaster.showLongToast(message);
        activity.dismissDialog();
    }
}
