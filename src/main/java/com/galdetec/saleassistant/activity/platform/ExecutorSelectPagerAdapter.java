/*
 * Feeds the executor picker's ViewPager from the activity's fragments and tabTitles arrays, one
 * page per fragment, titled from the same index.
 */
package com.galdetec.saleassistant.activity.platform;

import android.support.v4.app.Fragment;

class ExecutorSelectPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ExecutorSelectActivity activity;

    public ExecutorSelectPagerAdapter(ExecutorSelectActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public Fragment getItem(int position) {
        return this.activity.fragments[position];
    }

    public int getCount() {
        // The count comes from fragments alone, so tabTitles needs at least as many entries.
        return this.activity.fragments.length;
    }

    public CharSequence getPageTitle(int position) {
        return this.activity.tabTitles[position];
    }
}
