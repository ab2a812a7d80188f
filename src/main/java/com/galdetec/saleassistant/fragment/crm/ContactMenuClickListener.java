/*
 * Handles taps on the long-press contact menu: each tap closes the dialog, and a tap on the delete
 * entry deletes the held contact through the fragment's delete handler.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.View;
import android.widget.AdapterView;

import com.galdetec.saleassistant.entity.Contact;

class ContactMenuClickListener implements AdapterView.OnItemClickListener {
    final CustomerContactFragment parentFragment;
    final Contact contact;

    ContactMenuClickListener(CustomerContactFragment fragment, Contact contact) {
        this.parentFragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parentFragment.actionDialog.dismiss();
        // Position 0 is the only entry showContactMenu adds.
        if (position == 0) {
            parentFragment.deleteContact(contact.getId(), parentFragment.deleteHandler);
        }
    }
}
