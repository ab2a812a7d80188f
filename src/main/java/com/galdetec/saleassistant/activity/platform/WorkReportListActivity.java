/*
 * Shows work reports in tabs, with one tab for each report type the user may view. Permissions set
 * tabPermissions, readArguments picks the mode from the intent extras, and setupViewPager builds
 * the matching titles and fragments. When extras are present, list fragments receive those extras.
 * When there are no extras and the staff has subordinates or is a boss, statistics fragments are
 * shown and the title follows the page. Otherwise, plain personal list fragments are shown. The
 * add menu opens WorkReportAddActivity for the current page's type and refreshes the matching
 * fragments when a report is returned.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.platform.MonthlyStatisticsFragment;
import com.galdetec.saleassistant.fragment.platform.WorkReportFragment;
import com.galdetec.saleassistant.fragment.platform.WorkReportListFragment;
import com.galdetec.saleassistant.fragment.platform.WeeklyReportListFragment;
import com.galdetec.saleassistant.fragment.platform.WorkReportStatisticsFragment;
import com.galdetec.saleassistant.fragment.platform.WeeklyReportStatisticsFragment;
import com.galdetec.saleassistant.helper.TabStripStyler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 工作日报界面
 * </pre>
 */
public class WorkReportListActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener {

	private Map<String, Permission> permissionMap;
	private Staff curStaff;
	private Bundle arguments;
	private int currentPage = 0;
	private ViewPager viewPager;
	private WorkReportApi workReportApi;
	private WorkReportListPagerAdapter pagerAdapter;
	private WorkReportListFragment dailyFragment;
	private WeeklyReportListFragment weeklyFragment;
	private WorkReportFragment monthlyFragment;
	private WorkReportStatisticsFragment dailyStatisticsFragment;
	private WeeklyReportStatisticsFragment weeklyStatisticsFragment;
	private MonthlyStatisticsFragment monthlyStatisticsFragment;
	/**
	 * Both lists are filtered by the same tabPermissions in the same order (daily, weekly,
	 * monthly), so index i in fragments lines up with index i in tabTitles.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	List<CharSequence> tabTitles = new ArrayList<CharSequence>();
	private List<String> statisticsTitles = new ArrayList<String>();

	private boolean fromTeam = false;
	private boolean isSelectBusiness = false;
	/**
	 * View permissions for daily, weekly and monthly reports, at indexes 0, 1 and 2.
	 */
	private boolean[] tabPermissions = new boolean[]{false, false, false,};

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_work_report_list);
		findTitleBarById();
		setTitleBarTitle(getResources().getStringArray(R.array.platform_menu_titles)[7]);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
		showTitleBar();
		workReportApi = new WorkReportApi(context);
		curStaff = SaleAssistantApplication.getInstance().getCurStaff();
		initPermissions();
		readArguments();
		setupViewPager();
	}

	private void initPermissions() {
		permissionMap = application.getPermissionMap();
		// Without any add permission, the add menu is hidden.
		if (!permissionMap.containsKey("workReportDaily:add") &&
				!permissionMap.containsKey("workReportWeekly:add") &&
				!permissionMap.containsKey("workReportMonthly:add")) {
			findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
		}
		if (permissionMap.containsKey("workReportDaily:view")) tabPermissions[0] = true;
		if (permissionMap.containsKey("workReportWeekly:view")) tabPermissions[1] = true;
		if (permissionMap.containsKey("workReportMonthly:view")) tabPermissions[2] = true;
	}

	private void readArguments() {
		// Any extras at all switch off the personal and statistics modes and hide the add menu.
		// Extras without isSelectBusiness set to true mean team mode.
		arguments = getIntent().getExtras();
		if (arguments != null) {
			isSelectBusiness = arguments.getBoolean("isSelectBusiness", false);
			if (!isSelectBusiness) {
				fromTeam = true;
			}
			findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
		}
	}

	private void setupViewPager() {
		collectTabTitles();
		createFragments();
		// 如果有Fragments,就进行初始化
		if (fragments.size() > 0) {
			viewPager = (ViewPager)findViewById(R.id.vp_work_report);
			pagerAdapter = new WorkReportListPagerAdapter(this, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			// Setting the limit to the page count keeps every page's fragment alive instead of
			// recreating it on swipe.
			viewPager.setOffscreenPageLimit(fragments.size());
			final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
			TabStripStyler.customizationSetting(tabs, resources);
			tabs.setViewPager(viewPager);
			tabs.setOnPageChangeListener(this);
			if (fragments.size() == 1) { // 如果只有一项, 那么隐藏tab
				tabs.setVisibility(View.GONE);
			}
		}
	}

	private void collectTabTitles() {
		String[] titles = resources.getStringArray(R.array.work_report_tab_type_statistics);
		String[] tabs = resources.getStringArray(R.array.work_report_tab_type);
		// The statistics title array must have at most three entries, to stay within
		// tabPermissions.
		for (int i = 0; i < titles.length; i++) {
			if (tabPermissions[i]) {
				statisticsTitles.add(titles[i]);
				tabTitles.add(tabs[i]);
			}
		}
	}
	/**
	 * 创建要显示的Fragment，有权限的就加，没权限的就不加
	 */
	private void createFragments() {
		// arguments is non-null here, because both flags can only be set when extras exist. All
		// list fragments share this one bundle, which also carries isFromTeam.
		if (fromTeam || isSelectBusiness) {
			arguments.putBoolean("isFromTeam", fromTeam);
			if (tabPermissions[0]) {
				dailyFragment = new WorkReportListFragment();
				dailyFragment.setArguments(arguments);
				fragments.add(dailyFragment);
			}
			if (tabPermissions[1]) {
				weeklyFragment = new WeeklyReportListFragment();
				weeklyFragment.setArguments(arguments);
				fragments.add(weeklyFragment);
			}
			if (tabPermissions[2]) {
				monthlyFragment = new WorkReportFragment();
				monthlyFragment.setArguments(arguments);
				fragments.add(monthlyFragment);
			}
		} else if (curStaff.getHasSub().equals(1) || curStaff.getIsBoss().equals(1)) { // 统计界面
			if (statisticsTitles.size() > 0) {
				// currentPage is still 0 here, so the title shows the first permitted statistics
				// title.
				setTitleBarTitle(statisticsTitles.get(currentPage));
			}
			if (tabPermissions[0]) {
				dailyStatisticsFragment = new WorkReportStatisticsFragment();
				fragments.add(dailyStatisticsFragment);
			}
			if (tabPermissions[1]) {
				weeklyStatisticsFragment = new WeeklyReportStatisticsFragment();
				fragments.add(weeklyStatisticsFragment);
			}
			if (tabPermissions[2]) {
				monthlyStatisticsFragment = new MonthlyStatisticsFragment();
				fragments.add(monthlyStatisticsFragment);
			}
		} else { // 个人列表
			if (tabPermissions[0]) {
				dailyFragment = new WorkReportListFragment();
				fragments.add(dailyFragment);
			}
			if (tabPermissions[1]) {
				weeklyFragment = new WeeklyReportListFragment();
				fragments.add(weeklyFragment);
			}
			if (tabPermissions[2]) {
				monthlyFragment = new WorkReportFragment();
				fragments.add(monthlyFragment);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Tracked for the title and for choosing the report type when adding.
		currentPage = position;
		if (!fromTeam && !isSelectBusiness) {
			if (curStaff.getHasSub().equals(1) || curStaff.getIsBoss().equals(1)) {
				if (statisticsTitles.size() > 0) setTitleBarTitle(statisticsTitles.get(currentPage));
			}
		}
	}

	@Override
	public void handleTitleBarMenuClickEvent(View menuView) {
		if (menuView.getId() == R.id.menu_add) {
			// Type follows the current page: a weekly list or weekly statistics page gives 2, a
			// monthly one gives 3, and anything else, or having no pages, keeps 1.
			int reportType = 1;
			if (fragments.size() > 0) {
				Fragment fragment = fragments.get(currentPage);
				if (!(fragment instanceof WorkReportStatisticsFragment)) {
					if (fragment instanceof WorkReportListFragment) {
						reportType = 1;
					}
				}
				if (fragment instanceof WeeklyReportStatisticsFragment || fragment instanceof WeeklyReportListFragment) {
					reportType = 2;
				}
				if (fragment instanceof MonthlyStatisticsFragment || fragment instanceof WorkReportFragment) {
					reportType = 3;
				}
			}
			Intent intent = new Intent(context, WorkReportAddActivity.class);
			intent.putExtra("reportType", reportType);
			intent.putExtra("isAddReport", true);
			startActivityForResult(intent, 1045);
		}
	}

	public WorkReportApi getWorkReportApi() {
		return workReportApi;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Expects a "report" extra. Type 1 refreshes the daily fragments, type 2 the weekly ones,
		// and any other value the monthly ones. A null fragment is skipped.
		if (resultCode == Activity.RESULT_OK && intent != null && requestCode == 1045) {
			WorkReportEntity report = intent.getParcelableExtra("report");
			if (report.getType() == 1) {
				if (dailyFragment != null) dailyFragment.refreshList();
				if (dailyStatisticsFragment != null) dailyStatisticsFragment.refreshList();
			} else if (report.getType() == 2) {
				if (weeklyFragment != null)	weeklyFragment.refreshList();
				if (weeklyStatisticsFragment != null) weeklyStatisticsFragment.refreshList();
			} else {
				if (monthlyFragment != null) monthlyFragment.refreshList();
				if (monthlyStatisticsFragment != null) monthlyStatisticsFragment.refreshList();
			}
		}
	}

}
