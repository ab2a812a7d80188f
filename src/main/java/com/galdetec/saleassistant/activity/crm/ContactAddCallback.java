/*
 * Handles the server response to adding a contact. On success it shows the message, closes the
 * progress dialog, parses the returned contact and hands it back to the calling screen as the
 * activity result before finishing. On failure it runs the base failure handling and closes the
 * dialog, leaving the screen open.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ContactAddCallback extends SessionResponseHandler {
    final ContactAddActivity activity;

    ContactAddCallback (ContactAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess (String message, JSONObject data) {
        activity.toaster.showLongToast(message);
        activity.dismissDialog();
        // The contact arrives as a JSON string under "contact", so it is parsed again into a
        // Contact object.
        String contactStr = data.getString("contact");
        Contact contact = JSON.parseObject(contactStr, Contact.class);
        Intent intent = new Intent();
        // The result intent uses the same "contact" key as the response.
        intent.putExtra("contact", contact);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void updateViewOnFailure (int status, String message, JSONObject data) {
        super.updateViewOnFailure(status, message, data);
        activity.dismissDialog();
    }
}
