/*
 * Backs the pager of ApproveRelativeBusinessActivity with its fragments and tabTitles arrays. The
 * same position indexes both, so the order of fragments sets the page order that
 * ApproveRelativeSearchListener relies on when it routes a search by the current item.
 */
package com.galdetec.saleassistant.activity.platform;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ApproveRelativeBusinessPagerAdapter extends FragmentPagerAdapter {

    final ApproveRelativeBusinessActivity activity;

    public ApproveRelativeBusinessPagerAdapter(ApproveRelativeBusinessActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments[position];
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
