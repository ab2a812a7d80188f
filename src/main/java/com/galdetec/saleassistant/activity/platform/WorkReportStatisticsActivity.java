/*
 * Shows undone-report statistics for one report type and time taken from the intent. It formats
 * the time heading by type, adds one list fragment for that type, and requests the statistics
 * through WorkReportApi with WorkReportStatisticsCallback as the handler. Staff who have
 * subordinates or are bosses can open ExecutorSelectActivity. The returned department or staff
 * selection becomes a filter on the fragment, which then reruns its query.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.platform.WorkReportFragment;
import com.galdetec.saleassistant.fragment.platform.WorkReportListFragment;
import com.galdetec.saleassistant.fragment.platform.WeeklyReportListFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

public class WorkReportStatisticsActivity extends ActivityBase implements View.OnClickListener {
	private static String TAG = WorkReportStatisticsActivity.class.getSimpleName();
	private int reportType;
	private int reportTime;
	private TextView timeView;
	private TextView reportTypeView;
	TextView undoneNumView;
	TextView staffsView;
	private TextView structureSelectionView;
	private String[] tabTypes;
	private SessionResponseHandler presenter;
	private Staff curStaff;
	private WorkReportListFragment dailyFragment;
	private WeeklyReportListFragment weeklyFragment;
	private WorkReportFragment monthlyFragment;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_work_report_statistics);
		findTitleBarById();
		setTitleBarTitle(R.string.report_statistics_detail);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		showTitleBar();
		// With no extras, the type is 1 and the time is 0.
		reportType = getIntent().getIntExtra("reportType", 1);
		reportTime = getIntent().getIntExtra("reportTime", 0);
		tabTypes = resources.getStringArray(R.array.work_report_tab_type);
		// The handler must exist before initViews calls loadStatistics.
		initPresenter();
		initViews();
	}

	private void initViews() {
		curStaff = SaleAssistantApplication.getInstance().getCurStaff();
		findViewById(R.id.tv_select).setVisibility(View.GONE);
		findViewById(R.id.lay_menu_left).setVisibility(View.GONE);
		structureSelectionView = (TextView)findViewById(R.id.tv_structure_selection);
		structureSelectionView.setOnClickListener(this);
		// The selector is hidden only when both flags are 0.
		if (curStaff.getHasSub().equals(0) && curStaff.getIsBoss().equals(0)) {
			structureSelectionView.setVisibility(View.GONE);
		}
		timeView = (TextView)findViewById(R.id.tv_time);
		reportTypeView = (TextView)findViewById(R.id.tv_report_type);
		undoneNumView = (TextView)findViewById(R.id.tv_undone_num);
		staffsView = (TextView)findViewById(R.id.tv_staffs);
		// Daily shows date and time, weekly shows the week's range, and monthly shows the month.
		// Any other type leaves the time view empty.
		if (reportType == 1) {
			String day = DateUtils.getString(reportTime, DateUtils.DATE_FORMAT);
			String time = DateUtils.getString(reportTime, DateUtils.TIME_FORMAT);
			timeView.setText(day + " " + time);
		} else if (reportType == 2) {
			String timeStr = DateUtils.getThisWeekFirstToLast(reportTime);
			timeView.setText(timeStr);
		} else if (reportType == 3) {
			String timeStr = DateUtils.getString(reportTime, DateUtils.MONTH_FORMAT);
			timeView.setText(timeStr);
		}
		// reportType indexes tabTypes as reportType - 1, so it must be between 1 and the array
		// length.
		reportTypeView.setText(String.format(context.getString(R.string.report_undone_statistics), tabTypes[reportType - 1]));
		addStatisticsFragment();
		loadStatistics(reportType, reportTime, presenter);
	}

	/**
	 * Only types 1 to 3 add a fragment; any other type leaves all three fragment fields null.
	 */
	private void addStatisticsFragment() {
		Bundle bundle = new Bundle();
		bundle.putInt("reportTime", reportTime);
		if (reportType == 1) {
			dailyFragment = new WorkReportListFragment();
			dailyFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.frame_container, dailyFragment).commit();
		} else if (reportType == 2) {
			weeklyFragment = new WeeklyReportListFragment();
			weeklyFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.frame_container, weeklyFragment).commit();
		} else if (reportType == 3) {
			monthlyFragment = new WorkReportFragment();
			monthlyFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.frame_container, monthlyFragment).commit();
		}
	}

	@Override
	public void handleTitleBarMenuClickEvent(View menuView) {

	}

	private void initPresenter() {
		presenter = new WorkReportStatisticsCallback(this, context);
	}

	/**
	 * Unlike the detail screen, no progress dialog is shown. A failure only logs the error and
	 * shows a network toast.
	 */
	private void loadStatistics(int reportType, int reportTime, com.loopj.android.http.ResponseHandlerInterface presenter) {
		WorkReportApi workReportApi = new WorkReportApi(context);
		try {
			workReportApi.getReportStatisticsDetail(reportType, reportTime, presenter);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_structure_selection:
			Intent intent = new Intent(context, ExecutorSelectActivity.class);
			intent.putExtra("title", "筛选");
			intent.putExtra("showSearch", false);
			// Request code 1014 is matched in onActivityResult.
			startActivityForResult(intent, 1014);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both filters are cleared first, so only the newly chosen kind (department or staff)
		// applies. The else branches assume type 3 and its monthly fragment.
		if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1014) {
			if (reportType == 1) {
				dailyFragment.setFilterDepartmentId(null);
				dailyFragment.setFilterStaffIds(null);
			} else if (reportType == 2) {
				weeklyFragment.setFilterDepartmentId(null);
				weeklyFragment.setFilterStaffIds(null);
			} else {
				monthlyFragment.setFilterDepartmentId(null);
				monthlyFragment.setFilterStaffIds(null);
			}
			// currentTab 1 means a department pick: the first id becomes the department filter, so
			// at least one id is required. Any other tab passes the whole array as JSON, for
			// example ids [12, 15] becomes "[12,15]".
			int tab = data.getIntExtra("currentTab", 0);
			String selectedExecutors = data.getStringExtra("selectedExecutors");
			JSONObject jsonObject = JSON.parseObject(selectedExecutors);
			JSONArray jsonArray = jsonObject.getJSONArray("ids");
			if (tab == 1) {
				if (reportType == 1) dailyFragment.setFilterDepartmentId(jsonArray.getInteger(0));
				else if (reportType == 2) weeklyFragment.setFilterDepartmentId(jsonArray.getInteger(0));
				else monthlyFragment.setFilterDepartmentId(jsonArray.getInteger(0));
			} else {
				if (reportType == 1) dailyFragment.setFilterStaffIds(jsonArray.toJSONString());
				else if (reportType == 2) weeklyFragment.setFilterStaffIds(jsonArray.toJSONString());
				else monthlyFragment.setFilterStaffIds(jsonArray.toJSONString());
			}
			// The query reruns only after the filter has been set.
			if (reportType == 1) dailyFragment.doSelection();
			else if (reportType == 2) weeklyFragment.doSelection();
			else monthlyFragment.doSelection();
		}
	}
}
