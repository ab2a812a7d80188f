/*
 * Shows the customer visit screen: a swipe-back page whose view pager holds either a single visit
 * list, or a visit list plus a web chart. Which pages appear depends on the intent extras and the
 * logged-in staff's role. initActivityView builds the title bar and reads the extras, then calls
 * setupViewPager, which picks the fragments and binds the tab strip. The add menu opens an
 * add-visit screen with request code REQ_ADD, and a successful result refreshes whichever list
 * fragment was created.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.FragmentTitlePagerAdapter;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.crm.CrmBiWebFragment;
import com.galdetec.saleassistant.fragment.platform.VisitDetailListFragment;
import com.galdetec.saleassistant.fragment.platform.VisitStatisticsFragment;
import com.galdetec.saleassistant.helper.TabStripStyler;
import com.galdetec.saleassistant.widget.CustomViewPager;

public class CustomerVisitActivity extends SwipeBackActivity {
	private static final int REQ_ADD = 1022;
	private CustomViewPager customerPager;
	private Fragment[] fragments;
	private FragmentTitlePagerAdapter pagerAdapter;
	private boolean selectBusiness = false;// 是否是商机客户拜访记录列表
	private CharSequence[] tabTitles;
	private VisitStatisticsFragment visitListFragment;
	private VisitDetailListFragment businessVisitFragment;
	private CrmBiWebFragment chartFragment;
	private Bundle extras;
	private AppPreferences appConfig;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_customer_visit_list);
		findTitleBarById();
		setTitleBarTitle(resources.getStringArray(R.array.platform_menu_titles)[2]);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
		showTitleBar();
		extras = getIntent().getExtras();
		if (extras != null) {
			// Any extras bundle hides the add button, even one without isSelectBusiness, because
			// getBoolean then yields false.
			findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
			selectBusiness = extras.getBoolean("isSelectBusiness");
		}
		
		// Must run before setupViewPager, because the chart URL is built from the center server
		// held here.
		appConfig = AppPreferences.getInstance(context);
		setupViewPager();
	}

	private void setupViewPager() {
		tabTitles = resources.getStringArray(R.array.visit_manage_tab_type);
		// Only one of visitListFragment and businessVisitFragment is created and the other stays
		// null, which the null checks in onActivityResult depend on.
		if (selectBusiness) {
			businessVisitFragment = new VisitDetailListFragment();
			businessVisitFragment.setArguments(extras);
		} else if (isBossOrHasSub()) {
			visitListFragment = new VisitStatisticsFragment();
			visitListFragment.setArguments(extras);
		} else {
			businessVisitFragment = new VisitDetailListFragment();
			businessVisitFragment.setArguments(extras);
		}
		
		// The chart fragment is always built, but it only gets a page when there are no extras.
		chartFragment = new CrmBiWebFragment();
		//加载web展示页面
		Bundle saveState = new Bundle();
		saveState.putString("url", appConfig.getCenterServer()+"customerVisitBiEcharts.htm");
		chartFragment.setArguments(saveState);
		
		// With extras the pager holds a single page; for example, extras without isSelectBusiness
		// and a boss user give just visitListFragment. Without extras there are two pages: a list,
		// then the chart.
		if (extras != null) {
			if (selectBusiness) {
				fragments = new Fragment[] { businessVisitFragment };
			} else if (isBossOrHasSub()) {
				fragments = new Fragment[] { visitListFragment };
			} else {
				fragments = new Fragment[] { businessVisitFragment };
			}
		} else {
			if (isBossOrHasSub()) {
				fragments = new Fragment[] { visitListFragment, chartFragment };
			} else {
				fragments = new Fragment[] { businessVisitFragment, chartFragment };
			}
		}
		
		customerPager = (CustomViewPager) findViewById(R.id.vp_customer);
		pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
		customerPager.setAdapter(pagerAdapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		TabStripStyler.customizationSetting(tabs, resources);
		tabs.setViewPager(customerPager);
		
		if (extras != null) {
			// With extras there is only one page, so the tab strip is hidden.
			tabs.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查当前登录者是否管理者或有下属
	 */
	private boolean isBossOrHasSub() {
		Staff curStaff = application.getCurStaff();
		// getIsBoss must be non-null for intValue; getHasSub is read only when isBoss is not 1.
		return curStaff.getIsBoss().intValue() == 1 || curStaff.getHasSub().intValue() == 1;
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		if (v.getId() == R.id.menu_add) {
			startActivityForResult(new Intent(context, CustomerVisitAddActivity.class), REQ_ADD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A RESULT_OK that comes back with no data intent does not trigger a refresh.
		if (resultCode == Activity.RESULT_OK && data != null ) {
			if (requestCode == REQ_ADD) {
				// Only the list fragment created in setupViewPager is non-null, so at most one of
				// these refreshes runs.
				if (visitListFragment != null) visitListFragment.doRefresh();
				if (businessVisitFragment != null) businessVisitFragment.doRefresh();
			}
		}
	}
}
