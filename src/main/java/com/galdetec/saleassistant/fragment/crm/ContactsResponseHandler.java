/*
 * Fills CustomerContactFragment's contact list from a successful contact-list reply and shows the
 * server message as a long toast on failure. It writes straight into the fragment's
 * package-private adapter and hasMore fields, and reads its page field when the reply arrives, not
 * when the request was sent.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.crm.CustomerInfoDetailActivity;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class ContactsResponseHandler extends SessionResponseHandler {

    final CustomerContactFragment parentFragment;

    ContactsResponseHandler(CustomerContactFragment fragment, Context context) {
        super(context);
        this.parentFragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        List<Contact> contacts = JSON.parseArray(response.getString("contact_list"), Contact.class);
        // Page 1 means a first load or a reload after a delete, so the old rows are cleared first;
        // later pages keep them.
        if (parentFragment.page == 1) {
            parentFragment.adapter.clear();
        }
        parentFragment.adapter.setList(contacts, true);
        // Only for a first page shown inside CustomerInfoDetailActivity is the surrounding scroll
        // view moved back to the top.
        if (parentFragment.page == 1 && parentFragment.getActivity() instanceof CustomerInfoDetailActivity) {
            ((CustomerInfoDetailActivity) parentFragment.getActivity()).getScrollView().smoothScrollTo(0, 0);
        }

        //返回满一页时才可能还有更多联系人
        parentFragment.hasMore = contacts.size() >= 10;
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg, JSONObject response) {
        parentFragment.toaster.showLongToast(msg);
    }
}
