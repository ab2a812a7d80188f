/*
 * Turns a debounced click into a call to the held DailyRemindFragment's viewPlan method.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ViewPlanClickListener extends DebouncingOnClickListener {
    final DailyRemindFragment$$ViewBinder binder;
    final DailyRemindFragment target;

    /**
     * The DailyRemindFragment$$ViewBinder passed in is kept next to the fragment.
     */
    ViewPlanClickListener(DailyRemindFragment$$ViewBinder viewBinder, DailyRemindFragment fragment)
    {
        super();
        binder = viewBinder;
        target = fragment;
    }

    @Override
    public void doClick(View view)
    {
        // DebouncingOnClickListener sends each accepted click through doClick.
        target.viewPlan();
    }
}
