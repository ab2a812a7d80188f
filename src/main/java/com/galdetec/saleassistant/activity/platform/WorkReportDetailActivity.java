/*
 * Shows one work report read by id from the intent. initActivityView reads the isFromIm flag and
 * the add permissions, then initViews creates the response handler and requests the detail through
 * WorkReportApi. bindReportData reads report, completePlans and tomorrowPlans directly, so those
 * fields must be set before it runs. It builds the pop menu and fills the header and the five
 * section fragments. Choosing edit opens WorkReportAddActivity with request 1044. A successful
 * result reloads the detail and sets reportChanged.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.fragment.platform.CompletePlanFragment;
import com.galdetec.saleassistant.fragment.platform.PlanTomorrowFragment;
import com.galdetec.saleassistant.fragment.platform.ReviewerFragment;
import com.galdetec.saleassistant.fragment.platform.StatisticsFragment;
import com.galdetec.saleassistant.fragment.platform.WorkReportSummaryFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * <pre>
 *     desc   : 工作报告详情界面
 * </pre>
 */
public class WorkReportDetailActivity extends ActivityBase implements View.OnClickListener, PopMenuClickListener {
	public static String TAG = WorkReportDetailActivity.class.getSimpleName();

	private Map<String, Permission> permissionMap;
	private List<Integer> permittedTypes;

	private DropDownMenu popMenu;
	private String[] tabTypes;
	/**
	 * Report type code from the intent, defaulting to 1. It indexes tabTypes as reportType - 1, so
	 * it must be at least 1; for example, type 2 shows tabTypes[1].
	 */
	int reportType;
	private int reportId;
	private TextView timeView;
	private TextView reportTypeView;
	private TextView userNameView;
	private ImageView avatarView;
	private TextView sendButton;
	private Staff curStaff;
	/**
	 * When true, the more menu and the message input are hidden and canEdit always returns false.
	 */
	boolean isFromIm;
	WorkReportEntity report;
	List<CommentEntity> comments;
	List<LikeEntity> likes;
	/** 第二天计划列表 */
	List<WorkPlanEntity> tomorrowPlans;
	/** 已完成计划列表 */
	List<WorkPlanEntity> completePlans;

	/**
	 * Response handler passed to every loadReportDetail call. It is created once in initViews,
	 * before the first load.
	 */
	private SessionResponseHandler presenter;
	/**
	 * The send button forwards to this fragment only when it is non-null; otherwise the tap does
	 * nothing.
	 */
	CommentLikeFragment messageFragment;
	private StatisticsFragment statisticsFragment;
	private CompletePlanFragment completePlanFragment;
	private PlanTomorrowFragment tomorrowPlanFragment;
	private WorkReportSummaryFragment summaryFragment;
	private ReviewerFragment reviewerFragment;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_workreport_detail);
		findTitleBarById();
		setTitleBarTitle(R.string.report_detail);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_more, R.drawable.ic_more_selector, "");
		showTitleBar();
		// The more menu stays hidden until initViews sets its visibility from isFromIm.
		findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
		isFromIm = getIntent().getBooleanExtra("isFromIm", false);
		// Both calls depend on isFromIm, so it must be read before they run; permittedTypes must
		// exist before canEdit is first called.
		initPermissions();
		initViews();
	}

	/**
	 * Maps each add permission key to a type code, in order. For example, daily and monthly add
	 * permissions give [1, 3].
	 */
	private void initPermissions() {
		permissionMap = application.getPermissionMap();
		permittedTypes = new ArrayList<Integer>();
		if (permissionMap.containsKey("workReportDaily:add")) {
			permittedTypes.add(1);
		}
		if (permissionMap.containsKey("workReportWeekly:add")) {
			permittedTypes.add(2);
		}
		if (permissionMap.containsKey("workReportMonthly:add")) {
			permittedTypes.add(3);
		}
	}

	/**
	 * 判断对应类型报告，当前用户是否有修改权限<br>
	 * 1)报告允许修改<br>
	 * 2)只能修改当前用户的报告<br>
	 * 3)只能修改有新增权限的报告<br>
	 * 4)不是从IM进入的
	 */
	private boolean canEdit(int reportType) {
		// Needs report and curStaff to be non-null. In this class it is only reached through
		// bindReportData, after a report has been set.
		return (report.getIfModify() == 1 && report.getStaffId().equals(curStaff.getId()) && permittedTypes.contains(reportType) && !isFromIm);
	}

	private void initViews() {
		curStaff = application.getCurStaff();
		tabTypes = resources.getStringArray(R.array.work_report_tab_type);
		// With no extras, reportId is 0 and reportType is 1.
		reportId = getIntent().getIntExtra("reportId", 0);
		reportType = getIntent().getIntExtra("reportType", 1);
		initPresenter();
		userNameView = (TextView)findViewById(R.id.tv_user_name);
		reportTypeView = (TextView)findViewById(R.id.tv_report_type);
		timeView = (TextView)findViewById(R.id.tv_time);
		avatarView = (ImageView)findViewById(R.id.iv_user_header);
		sendButton = (TextView)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		if (isFromIm) {
			findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
			findViewById(R.id.lay_leave_message_bottom_input).setVisibility(View.GONE);
		} else {
			findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
		}
		loadReportDetail(reportId, presenter);
	}

	/**
	 * Built after the report is set, because the edit entry depends on the report's ownership and
	 * modify flag. onPopMenuClick compares the clicked view's tag with these same title strings,
	 * so renaming one requires the same change there.
	 */
	private void initPopMenu() {
		List<String> popMenuTitles = new ArrayList<String>();
		ArrayList<Integer> popMenuIcons = new ArrayList<Integer>();
		if (canEdit(reportType)) {
			popMenuTitles.add("编辑");
			popMenuIcons.add(R.drawable.ic_edit_msg);
		}
		popMenuTitles.add("内部转发");
		popMenuIcons.add(R.drawable.ic_yichat_msg);
		popMenu = new DropDownMenu(this, popMenuTitles, popMenuIcons);
		popMenu.setOnPopMenuClickListener(this);
	}

	@Override
	public void onPopMenuClick(View view) {
		// Menu clicks that arrive before a report is set are ignored.
		if (report == null) return;
		String menu = view.getTag().toString();
		if (menu.equals("编辑")) {
			Intent intent = new Intent(context, WorkReportAddActivity.class);
			// The report goes in as an object, while both plan lists are serialized to JSON
			// strings.
			intent.putExtra("workReportEdit", report);
			intent.putExtra("completePlanList", JSON.toJSONString(completePlans));
			intent.putExtra("tomorrowPlanList", JSON.toJSONString(tomorrowPlans));
			// Request code 1044 is the one onActivityResult matches to trigger a reload.
			startActivityForResult(intent, 1044);
		} else if (menu.equals("内部转发")) {
			Intent intent = new Intent(context, RecentConversationActivity.class);
			intent.putExtra("businessData", report);
			startActivity(intent);
		}
	}

	/**
	 * Each call replaces the fragment in every container, so a reload after an edit rebuilds all
	 * sections and the menu. completePlans must be non-null, or the ArrayList copy below throws.
	 * commitAllowingStateLoss lets these transactions run even after the activity's state has been
	 * saved.
	 */
	final void bindReportData() {
		initPopMenu();
		userNameView.setText(report.getStaffName());
		reportTypeView.setText(tabTypes[reportType - 1]);
		timeView.setText(DateUtils.getString(report.getReportTime(), DateUtils.DATE_FORMAT));
		String reportHeaderUrl = report.getAvatar();
		// When the report has no avatar URL, the view keeps its layout default image.
		if (reportHeaderUrl != null && !TextUtils.isEmpty(reportHeaderUrl)) {
			Picasso.with(context).load(report.getAvatar()).placeholder(R.drawable.default_user_head).into(avatarView);
		}
		// 填入统计信息
		statisticsFragment = new StatisticsFragment();
		Bundle statsBundle = new Bundle();
		statsBundle.putInt("sId", report.getStaffId());
		statsBundle.putInt("reportType", reportType);
		statsBundle.putInt("reportTime", report.getReportTime());
		statsBundle.putString("statisticContent", report.getStatisticContent());
		statsBundle.putInt("flag", 1);
		statisticsFragment.setArguments(statsBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.statistics_fragment_container, statisticsFragment).commitAllowingStateLoss();
		// 填入已完成计划
		completePlanFragment = new CompletePlanFragment();
		Bundle completeBundle = new Bundle();
		completeBundle.putInt("reportType", reportType);
		completeBundle.putBoolean("changeAble", false);
		// putParcelableArrayList requires an ArrayList, so the list is copied into one.
		completeBundle.putParcelableArrayList("completeList", new ArrayList<WorkPlanEntity>(completePlans));
		completePlanFragment.setArguments(completeBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.plan_complete_fragment_container, completePlanFragment).commitAllowingStateLoss();
		// 填入工作总结
		summaryFragment = new WorkReportSummaryFragment();
		Bundle summaryBundle = new Bundle();
		summaryBundle.putParcelable("workReport", report);
		summaryFragment.setArguments(summaryBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.summary_fragment_container, summaryFragment).commitAllowingStateLoss();
		// 填入计划
		tomorrowPlanFragment = new PlanTomorrowFragment();
		Bundle tomorrowPlanBundle = new Bundle();
		tomorrowPlanBundle.putInt("reportType", reportType);
		tomorrowPlanBundle.putBoolean("changeAble", false);
		// Tomorrow's plans are handed over as JSON text, unlike the parcelable list used for
		// completed plans.
		tomorrowPlanBundle.putString("planList", JSON.toJSONString(tomorrowPlans));
		tomorrowPlanFragment.setArguments(tomorrowPlanBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.tomorrow_plan_fragment_container, tomorrowPlanFragment).commitAllowingStateLoss();
		// 填入审核人
		reviewerFragment = new ReviewerFragment();
		Bundle reviewerBundle = new Bundle();
		reviewerBundle.putString("reviewer", report.getReviewer());
		reviewerFragment.setArguments(reviewerBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.reviewer_fragment_container, reviewerFragment).commitAllowingStateLoss();
	}

	@Override
	public void handleTitleBarMenuClickEvent(View menuView) {
		if (menuView.getId() == R.id.menu_more) {
			if (popMenu != null) {
				// popMenu stays null until bindReportData has run, so taps before the report loads
				// do nothing.
				popMenu.showPop(titleBar);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			if (messageFragment != null) {
				messageFragment.sendMessageContent();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the edit screen reloads the report and records the change.
		if (resultCode == Activity.RESULT_OK && requestCode == 1044) {
			loadReportDetail(reportId, presenter);
			reportChanged = true;
		}
	}

	/**
	 * Set only in onActivityResult; it is package-visible so other code can read it.
	 */
	boolean reportChanged = false; // 工作报告是否有修改

	private void initPresenter() {
		presenter = new WorkReportDetailCallback(this, this);
	}

	/**
	 * Shows the progress dialog before sending the request. Only the HttpException path here
	 * dismisses the dialog, logs the error and shows a network toast.
	 */
	private void loadReportDetail(int reportId, com.loopj.android.http.ResponseHandlerInterface presenter) {
		WorkReportApi workReportApi = new WorkReportApi(context);
		showDialog();
		try {
			workReportApi.getReportDetail(reportId, presenter);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	/**
	 * Builds three lines: the report's add time (not its report time), its type label and the
	 * staff name. It needs report to be set.
	 */
	public String getReportInfo() {
		return "报告时间:" + DateUtils.getString(report.getAddTime(), DateUtils.DATE_FORMAT) + "\n报告类型:" +
				tabTypes[reportType - 1] + "\n报告人" + report.getStaffName();
	}

}
