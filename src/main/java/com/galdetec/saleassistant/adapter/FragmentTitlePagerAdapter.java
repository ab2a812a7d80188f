/*
 * Serves a fixed array of fragments to a view pager, taking the page count from that array and the
 * titles from a parallel array.
 */
package com.galdetec.saleassistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 片段页签适配器
 */
public class FragmentTitlePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /** 片段列表 */
    private Fragment[] fragments;
    /** 页签名称 */
    private CharSequence[] titles;


    public FragmentTitlePagerAdapter(FragmentManager fragmentManager, CharSequence[] titles,
            Fragment[] fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }


    @Override
    public int getCount() {
        return fragments.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // With null titles every page is titled "No Title"; otherwise titles must be at least as
        // long as fragments.
        return titles != null ? titles[position] : "No Title";
    }
}
