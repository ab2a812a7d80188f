/*
 * Stores each rating change from the rating widget in the contact add screen's intimateDegree
 * field, as the raw integer received.
 */
package com.galdetec.saleassistant.activity.crm;

import com.galdetec.saleassistant.widget.OnRatingChangeListener;

class ContactRatingListener implements OnRatingChangeListener {
    final ContactAddActivity activity;

    ContactRatingListener(ContactAddActivity contactAddActivity) {
        this.activity = contactAddActivity;
    }

    @Override
    public void onRatingChanged(int i) {
        this.activity.intimateDegree = i;
    }
}
