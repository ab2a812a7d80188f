/*
 * Receives the contact detail reply for ContactDetailFragment. On success it parses the nested
 * "contact" object into a Contact, stores it on the fragment and redraws the screen. On failure it
 * toasts the server's message.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * 获取详情
 */
class ContactDetailHandler extends SessionResponseHandler {
    final ContactDetailFragment fragment;
    ContactDetailHandler(ContactDetailFragment contextFragment, Context context) {
        super(context);
        fragment = contextFragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        JSONObject contactJSONObject = response.getJSONObject("contact");
        // The nested object is serialized and parsed again to get a typed Contact, which replaces
        // the fragment's copy wholesale.
        fragment.contact = JSON.parseObject(contactJSONObject.toJSONString(), Contact.class);
        // Redraw must follow the assignment, since showContact reads fragment.contact.
        fragment.showContact();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        fragment.toaster.showLongToast(message);
    }
}
