/*
 * Forwards a tap on a work plan's status icon to the adapter's status listener, passing the row
 * position captured at bind time. The listener is read at click time, and with none set the tap
 * does nothing.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

class PlanStatusClickListener implements View.OnClickListener {

    final int position;
    final WorkPlanAdapter adapter;

    PlanStatusClickListener(WorkPlanAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.statusChangedListener != null) {
            adapter.statusChangedListener.onPlanStatusChanged(position);
        }
    }

}
