/*
 * Shows the images whose URLs come in the intent in a swipeable pager, starting at the given
 * position. The title shows "current/total" and is kept up to date as pages change.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * 展示多张图片，支持滑动
 */
public class ShowMultiBigImageActivity extends ActivityBase implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	ArrayList<String> imageUrls;

	private int position = 0;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_multi_big_image);
		findTitleBarById();

		super.addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		super.showTitleBar();

		// The extras bundle and its imageUrls list must be present, because both are used without
		// a null check.
		Bundle bundle = getIntent().getExtras();
		imageUrls = bundle.getStringArrayList("imageUrls");
		position = bundle.getInt("position");

		// This sets the title for the starting page; later pages update it through onPageSelected.
		getCurrentIndexInAll(position);
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new ShowMultiBigImageAdapter(this));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(position);
	}

	/**
	 * The pager index is zero-based and the title is one-based, so index 2 with 5 images shows
	 * "3/5".
	 */
	public void getCurrentIndexInAll(int i) {
		setTitleBarTitle(i + 1 + "/" + imageUrls.size());
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int i) {
		getCurrentIndexInAll(i);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
