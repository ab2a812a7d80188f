/*
 * Lets a user write a daily, weekly or monthly work report (types 1, 2 and 3) or edit an existing
 * one. initActivityView reads the intent to pick add or edit mode and narrows the type to what
 * permissions allow, finishing the screen if none are granted. It then binds the views, attaches
 * fragments (only the statistics one in add mode), creates the response handler and registers a
 * broadcast receiver. Submitting gathers the text and the fragment outputs into a WorkReportEntity
 * for WorkReportApi. onReportedWritten retargets the screen at a given report or a fresh draft and
 * rebuilds the fragments, while per-type DraftWatchers hold unsent text.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.crm.AddPhotoFragment;
import com.galdetec.saleassistant.fragment.platform.CompletePlanFragment;
import com.galdetec.saleassistant.fragment.platform.ReportAddPlanFragment;
import com.galdetec.saleassistant.fragment.platform.ReportWrittenListener;
import com.galdetec.saleassistant.fragment.platform.StatisticsFragment;
import com.galdetec.saleassistant.helper.DatePickerHelper;
import com.galdetec.saleassistant.helper.DraftWatcher;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class WorkReportAddActivity extends ActivityBase implements View.OnClickListener, ReportWrittenListener {
	public static String logTag = WorkReportAddActivity.class.getSimpleName();

	EditText contentEdit;
	private TextView tagView;
	TextView typeView;
	TextView reportTimeView;
	private CompletePlanFragment planCompleteFragment;
	private StatisticsFragment statisticsFragment;
	private AddPhotoFragment photoFragment;
	private ReportAddPlanFragment planFragment;
	private List<WorkPlanEntity> completePlans;
	private List<WorkPlanEntity> tomorrowPlans;
	private SessionResponseHandler reportHandler;
	private int reportId;
	String[] reportTypeNames;
	List<String> reportTypeLabels;

	Calendar reportCalendar;
	int reportTime;
	/**
	 * Defaults to daily (1) until the intent or the permission check changes it. It indexes
	 * tagLabels and reportTypeNames as reportType minus one, so it must stay within 1 to 3.
	 */
	int reportType = 1;
	/**
	 * Decides whether tapping the type or the date opens a picker; it is false only while editing
	 * a report passed in through the intent.
	 */
	private boolean isChangeable = false;
	/**
	 * Indexed by reportType minus one, in the same order as types 1 to 3.
	 */
	private String[] tagLabels = new String[] { "今日总结", "本周总结", "本月总结" };
	private WorkReportEntity editingReport;
	private boolean isAddMode = false;
	private ReportWrittenReceiver reportWrittenReceiver;
	private Map<String, Permission> permissionMap;
	/**
	 * Each watcher is built with the same key that onReportedWritten later reads back from
	 * AppPreferences, so draft text is kept per report type and per user.
	 */
	private DraftWatcher dailyDraftWatcher;
	private DraftWatcher weeklyDraftWatcher;
	private DraftWatcher monthlyDraftWatcher;
	me.drakeet.materialdialog.MaterialDialog typeDialog;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_work_report_add);
		findTitleBarById();
		setTitleBarTitle(R.string.report_add);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.submit));
		showTitleBar();
		dailyDraftWatcher = new DraftWatcher(context, "WorkReportAddDaily", application.getCurUser().getId());
		weeklyDraftWatcher = new DraftWatcher(context, "WorkReportAddWeekly", application.getCurUser()
				.getId());
		monthlyDraftWatcher = new DraftWatcher(context, "WorkReportAddMonthly", application.getCurUser()
				.getId());
		// readIntentExtras must run before loadPermissions, which relies on reportType and
		// editingReport to decide whether to replace the type.
		readIntentExtras();
		loadPermissions();
		// loadPermissions finishes the activity when no add permission exists. Returning here
		// skips binding, fragments and receiver registration, which is why onDestroy checks the
		// receiver for null.
		if (isFinishing()) {
			return;
		}
		bindViews();
		// Edit mode, and also a launch with no extras at all, attaches all four fragments at once.
		if (isAddMode) {
			showStatisticsFragment();
		} else {
			showEditFragments();
		}
		createReportHandler();
		registerReportReceiver();
	}

	/**
	 * Load permissions.
	 */
	@SuppressWarnings("unchecked")
	private void loadPermissions() {
		permissionMap = application.getPermissionMap();
		reportTypeLabels = new ArrayList<String>();
		reportTypeNames = resources.getStringArray(R.array.work_report_tab_type);
		List<Integer> types = new ArrayList<Integer>();
		// Each permission key adds one type in a fixed order. For example, granting daily and
		// monthly yields the labels reportTypeNames[0] and [2] with types 1 and 3, and these
		// labels are what the type dialog lists.
		if (permissionMap.containsKey("workReportDaily:add")) {
			reportTypeLabels.add(reportTypeNames[0]);
			types.add(1);
		}
		if (permissionMap.containsKey("workReportWeekly:add")) {
			reportTypeLabels.add(reportTypeNames[1]);
			types.add(2);
		}
		if (permissionMap.containsKey("workReportMonthly:add")) {
			reportTypeLabels.add(reportTypeNames[2]);
			types.add(3);
		}
		if (types.size() == 0) {
			toaster.showToast("没有添加工作报告的权限");
			finish();
			return;
		}
		// A requested type is kept only if permitted. Otherwise the first permitted one is used,
		// e.g. only weekly and monthly granted and type 1 requested gives 2. An edited report keeps
		// its own type.
		boolean isIn = false;
		for (int type : types) {
			if (type == reportType) {
				isIn = true;
				break;
			}
		}
		if (!isIn && editingReport == null) {
			reportType = types.get(0);
		}
	}

	/**
	 * Read intent extras.
	 */
	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isAddMode = bundle.getBoolean("isAddReport");
			if (isAddMode) {
				// A missing reportType extra reads as 0, which no permission matches, so
				// loadPermissions then substitutes the first permitted type.
				reportType = bundle.getInt("reportType");
			} else {
				// Edit mode requires the workReportEdit extra, since its id and type are read
				// straight away. The two plan lists arrive as JSON strings and are parsed into
				// WorkPlanEntity lists.
				editingReport = bundle.getParcelable("workReportEdit");
				completePlans = JSON.parseArray(bundle.getString("completePlanList"), WorkPlanEntity.class);
				tomorrowPlans = JSON.parseArray(bundle.getString("tomorrowPlanList"), WorkPlanEntity.class);
				reportId = editingReport.getId();
				reportType = editingReport.getType();
				setTitleBarTitle(R.string.report_edit);
			}
		}
	}

	/**
	 * Bind views.
	 */
	private void bindViews() {
		findViewById(R.id.tv_type).setOnClickListener(this);
		findViewById(R.id.tv_report_time).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		if (editingReport == null) {
			isChangeable = true;
		} else {
			isChangeable = false;
		}
		typeView = (TextView) findViewById(R.id.tv_type);
		// Both labels index by reportType minus one; for example, type 2 shows reportTypeNames[1]
		// and the weekly tag.
		typeView.setText("工作" + reportTypeNames[reportType - 1]);
		reportTimeView = (TextView) findViewById(R.id.tv_report_time);
		tagView = (TextView) findViewById(R.id.tv_tag);
		contentEdit = (EditText) findViewById(R.id.ed_content);
		tagView.setText(tagLabels[reportType - 1]);
		if (editingReport == null) {
			// A new report defaults to today. Formatting the current instant with dateFormat and
			// parsing it back keeps only what that format holds, so reportTime carries no time of
			// day when the format has no time part.
			reportTime = DateUtils.getInt(DateUtils.getString(new Date(), DateUtils.dateFormat), DateUtils.dateFormat);
			reportTimeView.setText(DateUtils.getString(reportTime, DateUtils.dateFormat));
		} else {
			contentEdit.setText(editingReport.getContent());
			reportTime = editingReport.getReportTime();
			reportTimeView.setText(DateUtils.getString(reportTime, DateUtils.dateFormat));
		}
		// reportCalendar seeds the date picker, so it must be rebuilt whenever reportTime changes.
		reportCalendar = Calendar.getInstance();
		reportCalendar.setTime(DateUtils.getDate(reportTime));
	}

	/**
	 * 显示编辑状态下的Fragment
	 */
	private void showEditFragments() {
		// 显示绩效统计
		showStatisticsFragment();
		// 显示完成计划
		planCompleteFragment = new CompletePlanFragment();
		Bundle completePlanBundle = new Bundle();
		completePlanBundle.putInt("reportType", reportType);
		completePlanBundle.putInt("reportTime", reportTime);
		// The completed-plan fragment is editable even when the type and date are locked.
		completePlanBundle.putBoolean("changeAble", true);
		if (completePlans != null) {
			completePlanBundle.putParcelableArrayList("completeList", new ArrayList<WorkPlanEntity>(completePlans));
		}
		planCompleteFragment.setArguments(completePlanBundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.plan_complete_fragment_container, planCompleteFragment).commit();
		// 添加照片
		photoFragment = new AddPhotoFragment();
		// Without a report being edited, the photo fragment gets no arguments and starts empty.
		if (editingReport != null) {
			Bundle photoBundle = new Bundle();
			photoBundle.putString("imageList", editingReport.getImages());
			photoFragment.setArguments(photoBundle);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_add_photo_container, photoFragment).commit();
		// 添加下一步计划
		planFragment = new ReportAddPlanFragment();
		Bundle planBundle = new Bundle();
		planBundle.putInt("reportType", reportType);
		if (tomorrowPlans != null) {
			// Next plans are passed as a JSON string, whereas completed plans go in as a
			// parcelable list.
			planBundle.putString("planList", JSON.toJSONString(tomorrowPlans));
		}
		planBundle.putBoolean("changeAble", true);
		planFragment.setArguments(planBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_add_plan_container, planFragment).commit();
	}

	final void showStatisticsFragment() {
		statisticsFragment = new StatisticsFragment();
		Bundle statisticBundle = new Bundle();
		statisticBundle.putInt("sId", application.getCurStaff().getId());
		statisticBundle.putInt("reportType", reportType);
		statisticBundle.putInt("reportTime", reportTime);
		// Only an existing report sends its saved statistic text along with flag 1; a new one
		// sends just the staff id, type and time.
		if (editingReport != null) {
			statisticBundle.putString("statisticContent", editingReport.getStatisticContent());
			statisticBundle.putInt("flag", 1);
		}
		statisticsFragment.setArguments(statisticBundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.statistics_fragment_container, statisticsFragment).commit();
	}

	/**
	 * Creates the report handler.
	 */
	private void createReportHandler() {
		reportHandler = new WorkReportAddHandler(this, context);
	}

	/**
	 * Register report receiver.
	 */
	private void registerReportReceiver() {
		reportWrittenReceiver = new ReportWrittenReceiver(this);
		// The receiver listens for this action for the activity's whole lifetime and is released
		// in onDestroy.
		IntentFilter intentFilter = new IntentFilter("com.galdetec.xbb.intent.REPORT_WRITTEN_TO_DETAIL");
		registerReceiver(reportWrittenReceiver, intentFilter);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		switch (view.getId()) {
		case R.id.menu_save:
			// The title-bar submit and the in-page save button run the same submission.
			submitReport(reportTime, collectReport(), reportHandler);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			submitReport(reportTime, collectReport(), reportHandler);
			break;
		case R.id.tv_type:
			// Type and date taps are ignored while isChangeable is false.
			if (isChangeable) {
				showTypeDialog();
			}
			break;
		case R.id.tv_report_time:
			if (isChangeable) {
				showDatePicker(reportCalendar);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示日期选择对话框.
	 *
	 * @param cal
	 *            the cal
	 */
	public void showDatePicker(final Calendar cal) {
		DatePickerHelper dateDialog = new DatePickerHelper(context, cal);
		dateDialog.setDateSetListener(new WorkReportAddDateListener(this));
		dateDialog.showDatePicker();
	}

	/**
	 * Show type dialog.
	 */
	private void showTypeDialog() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_dialog_content_view_list,
				R.id.tv_item_name, reportTypeLabels);
		ListView typeListView = new ListView(WorkReportAddActivity.this);
		typeListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Converts 8dp to pixels for the screen density, for example 16 px at density 2.0; the int
		// cast drops any fraction.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				resources.getDisplayMetrics());
		typeListView.setPadding(0, padding, 0, padding);
		typeListView.setAdapter(adapter);
		typeListView.setOnItemClickListener(new WorkReportAddTypeClickListener(this));
		// The dialog is kept in a field rather than a local so that code outside this method can
		// reach it while it is open.
		typeDialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("工作报告类型").setContentView(typeListView);
		typeDialog.setCanceledOnTouchOutside(true);
		typeDialog.show();
	}

	/**
	 * 提交工作总结.
	 * 
	 * @param reportTime
	 *            总结时间
	 * @param report
	 *            总结entity
	 * @param handler
	 *            响应处理
	 */
	private void submitReport(int reportTime, WorkReportEntity report, com.loopj.android.http.ResponseHandlerInterface handler) {
		WorkReportApi api = new WorkReportApi(context);
		try {
			api.addWorkReport(reportTime, report, handler);
			// The progress dialog is shown only after the request has been handed off without
			// HttpException; on that exception only a log entry and a toast follow.
			showDialog();
		} catch (HttpException e) {
			Logger.e(logTag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	/**
	 * 搜集工作总结数据.
	 * 
	 * @return 工作总结entity
	 */
	private WorkReportEntity collectReport() {
		String content = contentEdit.getText().toString();
		// statisticsFragment must already exist. In add mode initActivityView creates only
		// statisticsFragment; photoFragment and planFragment stay null until onReportedWritten.
		String imageStr = photoFragment == null ? null : photoFragment.getPhotoList();
		String statisticStr = statisticsFragment.getStatisticContent();
		String planList = planFragment == null ? null : planFragment.getPlanList();
		// A fresh entity is built on every call. isManual is fixed at 1, the id is 0 for a new
		// report and the loaded id when editing, and a missing photo or plan fragment leaves
		// images or the plan list null.
		WorkReportEntity reportEntity = new WorkReportEntity();
		reportEntity.setType(reportType);
		reportEntity.setContent(content);
		reportEntity.setIsManual(1);
		reportEntity.setImages(imageStr);
		reportEntity.setId(reportId);
		reportEntity.setStatisticContent(statisticStr);
		reportEntity.setPlanList(planList);
		return reportEntity;
	}

	/**
	 * 设置完工作总结，重新加载该布局.
	 * 
	 * @param statisticContent
	 *            the statistic content
	 * @param completePlans
	 *            the complete plans
	 * @param planList
	 *            the next plans
	 * @param report
	 *            the written report, or null
	 */
	@Override
	public void onReportedWritten(String statisticContent, List<WorkPlanEntity> completePlans,
			List<WorkPlanEntity> planList, WorkReportEntity report) {
		// A written report switches the screen to editing that report. Null switches to add mode
		// and restores the draft for the current type.
		// All three watchers are removed first, so repeated calls don't stack listeners and
		// only one draft key is updated.
		contentEdit.removeTextChangedListener(dailyDraftWatcher);
		contentEdit.removeTextChangedListener(weeklyDraftWatcher);
		contentEdit.removeTextChangedListener(monthlyDraftWatcher);
		// A report sets the type, time and content from itself and installs no draft watcher, so
		// edits to it are not stored as drafts. Both branches unlock the type and date pickers.
		if (report != null) {
			setTitleBarTitle(R.string.report_edit);
			reportId = report.getId();
			reportType = report.getType();
			tagView.setText(tagLabels[reportType - 1]);
			isChangeable = true;
			contentEdit.setText(report.getContent());
			reportTime = report.getReportTime();
			reportTimeView.setText(DateUtils.getString(reportTime, DateUtils.dateFormat));
			reportCalendar = Calendar.getInstance();
			reportCalendar.setTime(DateUtils.getDate(reportTime));
		} else {
			setTitleBarTitle(R.string.report_add);
			reportId = 0;
			isChangeable = true;
			// Exactly one watcher is added, matching the current type, and any type other than 1
			// or 2 falls to monthly. The watcher is added before setText, so the restored draft
			// also passes through it.
			if (reportType == 1) {
				contentEdit.addTextChangedListener(dailyDraftWatcher);
				contentEdit
						.setText(AppPreferences.getInstance(context).getEditTextContent("WorkReportAddDaily",
								application.getCurUser().getId().intValue()));
			} else if (reportType == 2) {
				contentEdit.addTextChangedListener(weeklyDraftWatcher);
				contentEdit.setText(AppPreferences.getInstance(context).getEditTextContent(
						"WorkReportAddWeekly", application.getCurUser().getId().intValue()));
			} else {
				contentEdit.addTextChangedListener(monthlyDraftWatcher);
				contentEdit.setText(AppPreferences.getInstance(context).getEditTextContent(
						"WorkReportAddMonthly", application.getCurUser().getId().intValue()));
			}
		}
		// 显示完成计划
		planCompleteFragment = new CompletePlanFragment();
		Bundle completePlanBundle = new Bundle();
		completePlanBundle.putInt("reportType", reportType);
		completePlanBundle.putInt("reportTime", reportTime);
		completePlanBundle.putBoolean("changeAble", true);
		if (completePlans != null) {
			completePlanBundle.putParcelableArrayList("completeList", new ArrayList<WorkPlanEntity>(completePlans));
		}
		planCompleteFragment.setArguments(completePlanBundle);
		// Each replacement is skipped once the activity is finishing. commitAllowingStateLoss lets
		// it proceed even if this callback arrives after the state was saved.
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.plan_complete_fragment_container, planCompleteFragment).commitAllowingStateLoss();
		}

		// 添加照片
		photoFragment = new AddPhotoFragment();
		if (report != null) {
			Bundle photoBundle = new Bundle();
			photoBundle.putString("imageList", report.getImages());
			photoFragment.setArguments(photoBundle);
		}
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_add_photo_container, photoFragment)
					.commitAllowingStateLoss();
		}

		// 添加下一步计划
		planFragment = new ReportAddPlanFragment();
		Bundle planBundle = new Bundle();
		planBundle.putInt("reportType", reportType);
		if (planList != null) {
			planBundle.putString("planList", JSON.toJSONString(planList));
		}
		planBundle.putBoolean("changeAble", true);
		planFragment.setArguments(planBundle);
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_add_plan_container, planFragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		if (reportWrittenReceiver != null) {
			// Only a receiver that was actually registered is released; unregisterReceiver throws
			// IllegalArgumentException for one that never was.
			unregisterReceiver(reportWrittenReceiver);
		}
		super.onDestroy();
	}

}
