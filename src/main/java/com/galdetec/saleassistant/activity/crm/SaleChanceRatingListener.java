/*
 * Stores each rating change from the widget in the sale chance add screen's importantDegree field,
 * as the raw integer received.
 */
package com.galdetec.saleassistant.activity.crm;

import com.galdetec.saleassistant.widget.OnRatingChangeListener;

class SaleChanceRatingListener implements OnRatingChangeListener {
    final SaleChanceAddActivity activity;

    SaleChanceRatingListener(SaleChanceAddActivity saleChanceAddActivity) {
        this.activity = saleChanceAddActivity;
    }

    @Override
    public void onRatingChanged(int i) {
        this.activity.importantDegree = i;
    }
}
