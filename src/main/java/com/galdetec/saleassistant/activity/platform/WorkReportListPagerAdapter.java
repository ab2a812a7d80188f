/*
 * Feeds WorkReportListActivity's tab pager from the activity's fragments and tabTitles lists.
 * Position indexes both lists, so tabTitles must be no shorter, and the pager sees list changes
 * only after a data-change notification.
 */
package com.galdetec.saleassistant.activity.platform;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class WorkReportListPagerAdapter extends FragmentPagerAdapter {
    final WorkReportListActivity activity;

    public WorkReportListPagerAdapter(WorkReportListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }
}
