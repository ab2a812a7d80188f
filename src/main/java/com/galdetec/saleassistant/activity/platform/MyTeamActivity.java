/*
 * Lists the user's team members in a TeamListFragment that sits in a single-page pager with its
 * tab strip hidden. Tapping the structure-selection label opens ExecutorSelectActivity in
 * department-only mode, without search and titled "筛选", under request code 1014. The returned
 * result resets both filters on the fragment. It then applies either a department id or a staff-id
 * list, chosen by the returned tab, and reruns the fragment's selection.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.fragment.platform.TeamListFragment;
import com.galdetec.saleassistant.helper.TabStripStyler;

/**
 * 
 * 我的团队成员
 * 
 */
public class MyTeamActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener,OnClickListener {
	public static String logTag = MyTeamActivity.class.getSimpleName();

	private TeamListFragment teamFragment;
    private ViewPager pager;
    private MyTeamPagerAdapter pagerAdapter;
    Fragment[] fragments;
	CharSequence[] tabTitles;
	
	private TextView structureView;
	
	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_team_list);
		findTitleBarById();
		// The title is the first entry of the platform menu title array.
		setTitleBarTitle(resources.getStringArray(R.array.platform_menu_titles)[0]);
        addTitleBarLeftMenu(R.id.menu_back,R.drawable.selector_back_btn,"");
        showTitleBar();
        
        initViews();
	}

	private void initViews() {
		structureView = (TextView)findViewById(R.id.tv_structure_selection);
		structureView.setOnClickListener(this);
		findViewById(R.id.tv_select).setVisibility(View.GONE);
		tabTitles = resources.getStringArray(R.array.my_team_tab_type);
		teamFragment = new TeamListFragment();
		fragments = new Fragment[]{teamFragment};
		
		pager = (ViewPager)findViewById(R.id.vp_my_team_member);
		pagerAdapter = new MyTeamPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		TabStripStyler.customizationSetting(tabs, resources);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(this);
        // There is only one page, so the tab strip is hidden.
        tabs.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void handleTitleBarMenuClickEvent(View v) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_structure_selection:
			Intent intent = new Intent(context,ExecutorSelectActivity.class);
			intent.putExtra("title", "筛选");
			intent.putExtra("showSearch", false);
			intent.putExtra("onlyDepartment", true);
			// Request code 1014 routes the selector's result back to onActivityResult.
			startActivityForResult(intent, 1014);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or a missing intent leaves the current filter unchanged.
		if(resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == 1014) {
			// Both filters are cleared first so that only the newly chosen kind of filter is
			// active.
			teamFragment.setFilterDepartmentId(null);
			teamFragment.setFilterStaffIds(null);
			int currentTab = data.getIntExtra("currentTab", 0);
			String executorIds = data.getStringExtra("selectedExecutors");
			// The result is a JSON object whose "ids" array holds the chosen ids.
			JSONArray idArray = JSON.parseObject(executorIds).getJSONArray("ids");
			// For tab 1 only the first id is used as the department, so {"ids":[12]} filters by
			// department 12; otherwise the whole array, such as "[3,5]", becomes the staff-id
			// filter.
			if(currentTab == 1)
				teamFragment.setFilterDepartmentId(idArray.getInteger(0));
			else
				teamFragment.setFilterStaffIds(idArray.toJSONString());
			teamFragment.doSelection();
		}
	}
}
