/*
 * Feeds the tab pager of AddressBookActivity from the activity's own fragments and tabTitles
 * arrays, so page count, page content and tab label all come from the same index into those
 * arrays.
 */
package com.galdetec.saleassistant.activity.platform;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Description ： Adapter for address book tab list
 */
class AddressBookPagerAdapter extends FragmentPagerAdapter {
    final AddressBookActivity activity;

    public AddressBookPagerAdapter(AddressBookActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Position runs from 0 to fragments.length - 1, so tabTitles must be at least as long as
        // fragments or getPageTitle throws for the last pages.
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
