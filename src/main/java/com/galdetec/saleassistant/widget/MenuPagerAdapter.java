/*
 * PagerAdapter over the pages GridMenuPagerView built in advance. instantiateItem attaches the
 * stored view for a position and returns it as the key, and destroyItem detaches it.
 * isViewFromObject compares by identity, so pages are reused and never recreated.
 */
package com.galdetec.saleassistant.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class MenuPagerAdapter extends PagerAdapter{
	MenuPagerAdapter(GridMenuPagerView pagerView) {
		pager = pagerView;
	}

	final GridMenuPagerView pager;

	public void destroyItem(ViewGroup viewGroup, int position, Object object) {
		viewGroup.removeView((View) object);
	}

	public Object instantiateItem(ViewGroup viewGroup, int position) {
		viewGroup.addView((View) pager.pageViews.get(position));
		return pager.pageViews.get(position);
	}
	
	public int getCount() {
		return pager.pageViews.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
