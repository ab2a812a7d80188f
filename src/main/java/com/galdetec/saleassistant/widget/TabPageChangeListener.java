/*
 * Tracks drag direction for a TabViewPager and reports it to TabViewCallback. While the user
 * drags, each scroll compares the new pixel offset with the previous one to set moveLeft or
 * moveRight. When settling begins, both flags go to changeView and are then cleared.
 */
package com.galdetec.saleassistant.widget;

import android.support.v4.view.ViewPager;

import com.galdetec.android.common.log.Logger;

/**
 * 页面切换
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final TabViewPager pager;
	
	TabPageChangeListener(TabViewPager viewPager) {
		pager = viewPager;
	}
	
	public void onPageScrollStateChanged(int state) {
		// ViewPager uses state 1 for dragging and state 2 for settling.
		if (state == 1) {
			pager.dragging = true;
		} else {
			pager.dragging = false;
		}
		if (state == 2) {
			if ((pager.changeViewCallback != null)) {
				pager.changeViewCallback.changeView(pager.moveLeft, pager.moveRight);
			}
			pager.moveRight = pager.moveLeft = false;
		}

	}
	
	public void onPageScrolled(int position, float positionOffset, int arg2) {
		if (pager.dragging) {
			// A falling offset sets moveRight and a rising one sets moveLeft, e.g. 300 followed by
			// 250 means moveRight.
			if (pager.lastPosition > arg2) {
				pager.moveRight = true;
				pager.moveLeft = false;
			} else if(pager.lastPosition < arg2){
				pager.moveRight = false;
				pager.moveLeft = true;
			}else if(pager.lastPosition == arg2){
				pager.moveRight = pager.moveLeft = false;
			}
		}
		Logger.i("meityitianViewPager", "meityitianViewPager onPageScrolled  last :arg2  ," + pager.lastPosition + ":" + arg2);
		pager.lastPosition = arg2;
	}
	
	public void onPageSelected(int position) {
		if (pager.changeViewCallback != null) {
			pager.changeViewCallback.getCurrentPageIndex(position);
		}
	}
}
