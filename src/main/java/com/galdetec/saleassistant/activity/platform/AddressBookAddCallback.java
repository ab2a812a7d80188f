/*
 * Handles the server reply to adding an address book entry for AddressBookAddActivity. On success
 * it shows the server message, closes the progress dialog and finishes the screen. On failure it
 * only closes the dialog, so the form stays open for another try.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class AddressBookAddCallback extends SessionResponseHandler {
    final AddressBookAddActivity activity;

    AddressBookAddCallback(AddressBookAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        activity.toaster.showLongToast(message);
        activity.dismissDialog();
        JSONObject contenObject = response.getJSONObject("addressBook");
        AddressBook addressBook = JSON.parseObject(contenObject.toJSONString(), AddressBook.class);
        // Finishing comes last, so the toast and the dialog dismissal are issued while the
        // activity is still alive.
        activity.finish();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        activity.dismissDialog();
    }
}
