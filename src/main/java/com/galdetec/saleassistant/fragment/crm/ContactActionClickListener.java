/*
 * Handles a tap in the long-press contact menu. It closes the dialog, and for position 0, the only
 * item ("删除联系人"), it asks the fragment to delete this contact through the fragment's
 * deleteHandler.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.View;
import android.widget.AdapterView;

import com.galdetec.saleassistant.entity.Contact;

class ContactActionClickListener implements AdapterView.OnItemClickListener {
    final ContactListFragment fragment;
    final Contact contact;

    ContactActionClickListener(ContactListFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        fragment.actionDialog.dismiss();
        if (which == 0) {
            fragment.requestDeleteContact(contact.getId(), fragment.deleteHandler);
        }
    }
}
