/*
 * Keeps MainActivity's tab bar in step with its ViewPager. While scrolling, it cross-fades
 * matching children of the two stacked menu groups. On a page change, it records the previous and
 * current positions and calls checkTab.
 */
package com.galdetec.saleassistant.activity;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	
	MainPageChangeListener (MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Example: at position 1 with offset 0.3, menuGroup child 1 gets alpha 0.3 and
		// menuGroupPre child 1 gets 0.7.
		activity.menuGroup.getChildAt(position).setAlpha(positionOffset);
		activity.menuGroupPre.getChildAt(position).setAlpha(1 - positionOffset);
		if (activity.viewPager.getMoveRight()) {
			// A neighbour tab is updated only when it exists: index position-1 is skipped at the
			// first page, and position+1 is skipped at the last page.
			if (position != 0) {
				activity.menuGroup.getChildAt(position - 1).setAlpha(1 - positionOffset);
				activity.menuGroupPre.getChildAt(position - 1).setAlpha(positionOffset);
			}
		} else {
			if (position != activity.pagerAdapter.getCount() - 1) {
				activity.menuGroup.getChildAt(position + 1).setAlpha(1 - positionOffset);
				activity.menuGroupPre.getChildAt(position + 1).setAlpha(positionOffset);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the page that is already current changes nothing, so lastCheckedPosition keeps
		// the previous different tab.
		if (activity.currentCheckedPosition != position) {
			activity.lastCheckedPosition = activity.currentCheckedPosition;
			activity.currentCheckedPosition = position;
			
			activity.checkTab(position);
		}
	}

}
