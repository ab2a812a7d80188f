package com.galdetec.saleassistant.activity.crm;

import com.galdetec.saleassistant.widget.OnRatingChangeListener;

class RatingChangeListener implements OnRatingChangeListener {
    final ContactAddFromScanActivity activity;

    RatingChangeListener (ContactAddFromScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(int ratingCount) {
        // The rating count is stored as typeId directly, with no mapping or range check.
        activity.typeId = ratingCount;
    }
}
