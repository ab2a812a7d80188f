/*
 * Handles a click by passing the stored adapter's context and the stored contact's main phone to
 * CallUtils.onCallPhone, so each listener instance is bound to exactly one contact.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.entity.Contact;

class ContactCallListener implements View.OnClickListener {
    final CustomerContactAdapter adapter;
    final Contact contact;

    ContactCallListener(CustomerContactAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        CallUtils.onCallPhone(this.adapter.context, this.contact.getMainPhone());
    }
}
