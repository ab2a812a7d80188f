/*
 * Supplies the team screen's ViewPager with pages from the activity's fragments array, titled from
 * tabTitles at the same index.
 */
package com.galdetec.saleassistant.activity.platform;

import android.support.v4.app.Fragment;

class MyTeamPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MyTeamActivity activity;

    public MyTeamPagerAdapter(MyTeamActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public Fragment getItem(int position) {
        return this.activity.fragments[position];
    }

    public int getCount() {
        // The count follows fragments alone, so tabTitles needs at least as many entries.
        return this.activity.fragments.length;
    }

    public CharSequence getPageTitle(int position) {
        return this.activity.tabTitles[position];
    }
}
