/*
 * Feeds ContactDetailActivity's tab pager from the activity's own fragments and tabTitles arrays,
 * and hands each fragment the activity's current contact under the contact key.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 联系人详情页各标签页的适配器
 */
class ContactDetailPagerAdapter extends FragmentPagerAdapter {

    final ContactDetailActivity activity;

    public ContactDetailPagerAdapter(ContactDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when no fragment for that position is in the
        // manager yet, so the contact captured here is the one held at that moment.
        Fragment fragment = activity.fragments[position];
        Bundle bundle = new Bundle();
        bundle.putParcelable("contact", activity.contact);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // tabTitles needs at least this many entries for getPageTitle.
        return activity.fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
