/*
 * Keeps GridMenuPagerView's dots in step with the pager: each selected position goes to
 * setCurrentDot, and scroll callbacks do nothing.
 */
package com.galdetec.saleassistant.widget;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	PageChangeListener(GridMenuPagerView pagerView) {
		pager = pagerView;
	}

	final GridMenuPagerView pager;

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageSelected(int position) {
		pager.setCurrentDot(position);
	}
}
