/*
 * Feeds SelectApprovePeopleActivity's fragments and tabTitles arrays to a ViewPager and reads them
 * on every call. The page count follows fragments.length, so tabTitles needs an entry for each
 * fragment.
 */
package com.galdetec.saleassistant.activity.platform;

import android.support.v4.app.Fragment;

class ApprovePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final SelectApprovePeopleActivity activity;

    public ApprovePagerAdapter(SelectApprovePeopleActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        return activity.fragments[i];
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
