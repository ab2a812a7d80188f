/*
 * Stores each rating change from the rating widget on the activity, replacing the previous value.
 */
package com.galdetec.saleassistant.activity.crm;

import com.galdetec.saleassistant.widget.OnRatingChangeListener;

class CustomerAddRatingListener implements OnRatingChangeListener {
    final CustomerAddActivity activity;

    CustomerAddRatingListener(CustomerAddActivity customerAddActivity) {
        super();
        activity = customerAddActivity;
    }

    @Override
    public void onRatingChanged(int rating) {
        activity.ratingValue = rating;
    }
}
