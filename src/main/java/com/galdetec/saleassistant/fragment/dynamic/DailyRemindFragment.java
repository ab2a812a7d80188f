/*
 * Builds a daily reminder screen of stacked sections for signing in, the work report, today's
 * schedule and work plans, shown according to the staff member's permissions. onViewCreated hides
 * the optional sections and walks permissionNames by index. It re-shows the sign and report
 * sections when checkSignStatus or checkReportStatus allow, and creates the schedule and plan APIs
 * and handlers only for permitted features. Each onResume checks connectivity and calls loadData.
 * loadData sends the schedule and plan requests through those handlers and tracks them with the
 * scheduleLoaded and planLoaded flags, which decide when the progress bar goes away. Buttons open
 * the sign-in or report activities, or show the schedule and plan dialogs, which call refreshPlan
 * when dismissed.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevik.ssms.utils.NetworkUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportAddActivity;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.api.ScheduleApi;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 日常提醒
 *
 */
public class DailyRemindFragment extends BaseFragment {
    public static String TAG = DailyRemindFragment.class.getSimpleName();
    /**
     * Read by index in onViewCreated: position 0 gates the sign section, 1 the report section, 2
     * the schedule request and 3 the plan request, so reordering this array changes which feature
     * each permission controls.
     */
    public static String[] permissionNames = {"signInList:view", "workReportDaily:add", "scheduleList:view", "workReportDaily:view"};
    @Bind(R.id.netError_textView)
    TextView mNetErrorTv;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.sign_textView)
    TextView mSignTv;
    @Bind(R.id.signContent_textView)
    TextView mSignContentTv;
    @Bind(R.id.schedule_textView)
    TextView mScheduleTv;
    @Bind(R.id.scheduleContent_textView)
    TextView mScheduleContentTv;
    @Bind(R.id.scheduleDetail_textView)
    TextView mScheduleDetailTv;
    @Bind(R.id.report_textView)
    TextView mReportTv;
    @Bind(R.id.reportContent_textView)
    TextView mReportContentTv;
    @Bind(R.id.plan_textView)
    TextView mPlanTv;
    @Bind(R.id.planContent_textView)
    TextView mPlanContentTv;
    @Bind(R.id.planDetail_textView)
    TextView mPlanDetailTv;


    private Context context3;
    private Map<String, Permission> permissionMap;
    private SessionResponseHandler scheduleHandler;
    private SessionResponseHandler planHandler;
    private ScheduleApi scheduleService;
    private WorkReportApi planService;
    /**
     * Package-visible; this class only reads them, casting each to ArrayList when handing it to a
     * dialog.
     */
    List<ScheduleEntity> scheduleList;
    List<WorkPlanEntity> planList;
    /**
     * Both flags must be true before hideProgressWhenLoaded removes the progress bar; loadData
     * sets a flag to true at once when it skips that request for lack of a handler.
     */
    boolean scheduleLoaded;
    boolean planLoaded;

    private LinearLayout sectionLayout;

    /**
     * Child positions inside sectionLayout, used as indexes by showSection and hideSection; they
     * must follow the order of the children in the layout.
     */
    private final int firstSectionIndex = 0;
    private final int signSectionIndex = 1;
    private final int reportSectionIndex = 2;
    private final int scheduleSectionIndex = 3;
    private final int planSectionIndex = 4;
    private final int lastSectionIndex = 5;

    @OnClick(R.id.netError_textView)
    void netError() {
        mNetErrorTv.setVisibility(View.GONE);
        // Calls onResume directly so that the connectivity check and loadData run again; if the
        // network is still down, the error text reappears.
        onResume();
    }

    @OnClick(R.id.sign_button)
    void sign() {
        Intent intent = new Intent(context3, SignListActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.schedule_button)
    void viewSchedule() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // The cast requires scheduleList to be an actual ArrayList, because the dialog passes it
        // on as a parcelable list argument.
        DailyScheduleFragment fragment = DailyScheduleFragment.newInstance((ArrayList<ScheduleEntity>) scheduleList);

        // With this fragment as target, the dialog can reach back through getTargetFragment, cast
        // it to DailyRemindFragment and call refreshPlan when dismissed.
        fragment.setTargetFragment(this, 4);
        fragment.show(manager, "daily_schedule");
    }

    @OnClick(R.id.report_button)
    void writeReport() {
        Intent intent = new Intent(context3, WorkReportAddActivity.class);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.plan_button)
    void viewPlan() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        DailyPlanFragment fragment = DailyPlanFragment.newInstance((ArrayList<WorkPlanEntity>) planList);

        // As with the schedule dialog, planList must be an ArrayList, and the target lets
        // DailyPlanFragment call refreshPlan when it is dismissed.
        fragment.setTargetFragment(this, 5);
        fragment.show(manager, "daily_plan");
    }


    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_daily_remind, null);
        context3 = getActivity();
        ButterKnife.bind(this, fragmentView);
        // The section container is looked up by hand rather than bound, and its children are
        // addressed by the section index constants.
        sectionLayout = (LinearLayout) fragmentView.findViewById(R.id.linearLayout);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // application is not declared here, so it comes from BaseFragment; only keys present in
        // this map enable a feature.
        permissionMap = application.getPermissionMap();
        mNetErrorTv.setVisibility(View.GONE);
        // The sign, report, plan and last sections start hidden; the loop below re-shows only sign
        // and report, and only when the feature is permitted and its task is still pending.
        hideSection(signSectionIndex);
        hideSection(planSectionIndex);
        hideSection(reportSectionIndex);
        hideSection(lastSectionIndex);
        for (int i = 0; i < permissionNames.length; i++) {
            if (permissionMap.containsKey(permissionNames[i])) {
                switch (i) {
                    case 0:
                        if (checkSignStatus()) {
                            showSection(signSectionIndex);
                        }
                        break;
                    case 1:
                        if (checkReportStatus()) {
                            showSection(reportSectionIndex);
                        }
                        break;
                    case 2:
                        // Without this permission, scheduleService and scheduleHandler stay null,
                        // and loadData then skips the schedule request.
                        scheduleService = new ScheduleApi(context3);
                        initScheduleHandler();
                        break;
                    case 3:
                        planService = new WorkReportApi(context3);
                        initPlanHandler();
                        break;
                }
            }
        }

    }

    /**
     * 显示布局项
     *
     * @param position
     */
    final void showSection(int position) {
        // Unlike hideSection, this method does not check the child count, so the position must
        // exist in sectionLayout.
        sectionLayout.getChildAt(position).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏布局项
     *
     * @param position
     */
    final void hideSection(int position) {
        // Skips positions past the last child; for example, hiding lastSectionIndex 5 does nothing
        // when the layout has only five children.
        if (sectionLayout.getChildCount() > position) {
            sectionLayout.getChildAt(position).setVisibility(View.GONE);
        }
    }

    /**
     * 加载完隐藏进度条
     */
    final boolean hideProgressWhenLoaded() {
        // Returns true only on the call that actually hides the bar; mProgressBar is null after
        // onDestroyView unbinds the views, so a later call returns false without touching it.
        if (scheduleLoaded && planLoaded) {
            if(mProgressBar != null){
                mProgressBar.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the sign-in or report activity, so the
        // sections are re-checked and the data reloaded each time.
        if (NetworkUtils.hasNetworkConnectivity(context3)) {
            loadData();
        } else {
            mNetErrorTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mNetErrorTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // The return values are ignored here: these calls can hide the sign or report section once
        // its task is done today, but they never show it again.
        checkSignStatus();
        checkReportStatus();
        //获取日程
        if (scheduleHandler != null) {
            scheduleLoaded = false;
            // Requests schedule type 0, page 1 and up to 100 entries, starting from the value that
            // DateUtils.getInt returns.
            loadSchedules(0, DateUtils.getInt(), 1, 100, scheduleHandler);
        } else {
            scheduleLoaded = true;
        }

        //获取计划
        if (planHandler != null) {
            planLoaded = false;
            loadPlans(1, planHandler);
        } else {
            planLoaded = true;
        }

        // When both handlers exist, both flags are still false at this point, so the bar stays
        // until a later call finds both true; when neither handler exists, the bar hides at once.
        hideProgressWhenLoaded();
    }

    /**
     * Called by the dialogs on dismiss; it reloads plans only, and does not touch planLoaded or
     * the progress bar.
     */
    public void refreshPlan() {
        if (NetworkUtils.hasNetworkConnectivity(context3)) {
            // 无计划查看权限时不请求
            if (planHandler != null) {
                loadPlans(1, planHandler);
            }
        } else {
            mNetErrorTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查签到状态
     */
    private boolean checkSignStatus() {
        // The stored value is used as milliseconds since the epoch; 0 means no sign-in has been
        // recorded, and the method then returns true.
        Long lastSign = AppPreferences.getInstance(context3).getLastSign(application.getCurStaff().getId());
        if (lastSign != 0) {
            Date lastDate = new Date(lastSign);
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTime(lastDate);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date());
            // 签到日期与今天同一日
            if (calendar2.get(Calendar.YEAR) == gregorianCalendar.get(Calendar.YEAR)
                    && calendar2.get(Calendar.DAY_OF_YEAR) == gregorianCalendar.get(Calendar.DAY_OF_YEAR)) {
                // 当前在下午4点之前，或签到在下午4点之后
                int hour = calendar2.get(Calendar.HOUR_OF_DAY);
                int signHour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
                // Example: a sign-in at 09:00 today with the time now 11:00 gives hour 11 < 16, so
                // the section is hidden. With the time now 17:00 and that same sign-in, signHour 9
                // < 16, so the method returns true.
                if (hour < 16 || (hour >= 16 && signHour >= 16)) {
                    hideSection(signSectionIndex);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检查日报状态
     */
    private boolean checkReportStatus() {
        // The stored report time is in seconds, hence the multiplication by 1000; a value of 0 or
        // less counts as no report.
        Integer workReport = AppPreferences.getInstance(context3).getWorkReport(application.getCurStaff().getId());
        if (workReport > 0) {
            // CalendarDay compares only the date, so a report made at any time today hides the
            // section and returns false.
            if (CalendarDay.from(new Date(workReport.longValue() * 1000)).equals(CalendarDay.today())) {
                hideSection(reportSectionIndex);
                return false;
            }
        }

        return true;
    }

    /**
     * 获取日程表
     *
     * @param schedule_type    日程类型
     * @param local_start_time 时间戳
     * @param page_index       页码
     * @param page_size        每页数量
     * @param responseHandler  请求处理回调
     */
    private void loadSchedules(Integer schedule_type, int local_start_time, int page_index, int page_size, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            scheduleService.scheduleList(schedule_type, local_start_time, page_index, page_size, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            // toaster is not declared here and comes from BaseFragment; a thrown HttpException
            // means the request was not sent, so it is logged and a network error toast is shown.
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 获取工作计划
     *
     * @param status
     * @param jsonResponseHandler
     */
    private void loadPlans(Integer status, com.loopj.android.http.ResponseHandlerInterface jsonResponseHandler) {
        try {
            // Both loadData and refreshPlan pass status 1, the only value this class uses.
            planService.getWorkPlanList(status, jsonResponseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 初始化日程响应handle
     */
    private void initScheduleHandler() {
        // The handler receives this fragment, whose schedule list and loaded flags are
        // package-visible.
        scheduleHandler = new ScheduleResponseHandler(this, context3);
    }

    /**
     * 初始化计划响应handle
     */
    private void initPlanHandler() {
        planHandler = new WorkPlanResponseHandler(this, context3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view, which is why hideProgressWhenLoaded checks mProgressBar for
        // null.
        ButterKnife.unbind(this);
    }
}
