package com.galdetec.saleassistant.widget;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	PageChangeListener(GridMenuPagerView paramCustomViewPager) {
		pager = paramCustomViewPager;
	}

	final GridMenuPagerView pager;

	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	public void onPageScrollStateChanged(int paramInt) {
	}

	/**
	 * Keeps the dot indicator in step with the selected page. The scroll callbacks are not used.
	 */
	public void onPageSelected(int paramInt) {
		pager.setCurrentDot(paramInt);
	}
}
