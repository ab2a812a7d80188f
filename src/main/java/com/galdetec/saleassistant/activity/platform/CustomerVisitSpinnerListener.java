/*
 * Keeps CustomerVisitAddActivity's visitWay in step with the visit-way spinner by turning the
 * zero-based position into a one-based code, so position 0 gives 1. Clearing the selection leaves
 * visitWay unchanged.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;
import android.widget.AdapterView;

class CustomerVisitSpinnerListener implements AdapterView.OnItemSelectedListener {

    final CustomerVisitAddActivity activity;

    CustomerVisitSpinnerListener(CustomerVisitAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.visitWay = (position + 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
