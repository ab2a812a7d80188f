/*
 * Shows the work plans for a day, week or month report and lets the user flip a plan's status.
 * Plans come from the "completeList" argument when it is present; otherwise they come from a
 * server request answered by CompletePlanHandler. A status flip stores changedPosition and
 * newStatus and sends the change. ChangeStatusHandler later reads those fields and updates the
 * adapter row. Both handlers reach into this fragment's package-private fields, so planAdapter and
 * fragmentView must already be set when a reply arrives.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.OnPlanStatusChangedListener;
import com.galdetec.saleassistant.adapter.WorkPlanAdapter;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 工作计划完成情况
 */
public class CompletePlanFragment extends BaseFragment implements OnPlanStatusChangedListener {

    public static String TAG = CompletePlanFragment.class.getSimpleName();

    private ListView planListView;
    /**
     * Package-private so that CompletePlanHandler and ChangeStatusHandler can refill the list or
     * change a row.
     */
    WorkPlanAdapter planAdapter;
    private TextView tagText;

    private int reportType;
    private int reportTime;
    private List<WorkPlanEntity> completeList; // 工作计划完成情况
    private WorkReportApi workPlanApi;
    private SessionResponseHandler completePlanHandler;
    private SessionResponseHandler changeStatusHandler;

    /**
     * Set by onPlanStatusChanged and read by ChangeStatusHandler on success. They hold only the
     * most recent request's values.
     */
    int changedPosition, newStatus;

    private String[] titles = {"今日计划完成情况", "本周计划完成情况", "本月计划完成情况"};

    private boolean changeable = true; // 计划状态是否可以改变

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        reportType = bundle.getInt("reportType");
        reportTime = bundle.getInt("reportTime");
        // Defaults to true when the "changeAble" key is absent, and is passed on to
        // WorkPlanAdapter.
        changeable = bundle.getBoolean("changeAble", true);
        // Null when the key is absent, which makes initViews load the plans from the server
        // instead.
        completeList = bundle.getParcelableArrayList("completeList");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragmentView = inflater.inflate(R.layout.fragment_report_detail_plan_complete, null);
        // 初始化控件
        initViews();
        return fragmentView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 初始化接口
        workPlanApi = new WorkReportApi(getActivity());

        // The handlers are created before the load below, because the request is given
        // completePlanHandler.
        initCompletePlanHandler();
        initChangeStatusHandler();
        tagText = (TextView) fragmentView.findViewById(R.id.tv_tag);
        // reportType must be 1, 2 or 3 because it indexes titles[reportType - 1]. For example, 2
        // gives the weekly title.
        tagText.setText(titles[reportType - 1]);

        // 初始化计划列表
        planListView = (ListView) fragmentView.findViewById(R.id.lv_plan_complete);
        planAdapter = new WorkPlanAdapter(getActivity(), changeable);
        planListView.setAdapter(planAdapter);
        // The adapter's status-change callbacks arrive here as onPlanStatusChanged.
        planAdapter.setOnPlanStatusChangedListener(this);
        // 加载计划
        if (completeList == null) {
            refreshCompletePlan(reportTime, reportType, completePlanHandler);
        } else { // 直接显示
            planAdapter.clear();
            planAdapter.setList(completeList, true);
            // An empty list hides the lay_complete_plan section. CompletePlanHandler applies the
            // same rule to server results.
            if (completeList.size() < 1) {
                fragmentView.findViewById(R.id.lay_complete_plan).setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.lay_complete_plan).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新工作计划完成情况完成时的处理回调
     */
    private void initCompletePlanHandler() {
        completePlanHandler = new CompletePlanHandler(this, getActivity());
    }

    /**
     * 改变工作状态是的返回处理事件
     */
    private void initChangeStatusHandler() {
        changeStatusHandler = new ChangeStatusHandler(this, getActivity());
    }

    /**
     * 刷新计划统计以及工作计划完成情况
     *
     * @param reportTime    报告时间
     * @param reportType    报告类型
     * @param changeHandler 返回处理
     */
    private void refreshCompletePlan(int reportTime, int reportType, com.loopj.android.http.ResponseHandlerInterface changeHandler) {
        try {
            workPlanApi.getStatisticsAndCompletePlan(reportTime, reportType, changeHandler);
        } catch (HttpException e) {
            // On HttpException the error is logged and a network toast is shown, and the list is
            // left as it was.
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 改变工作计划状态
     *
     * @param id            计划id
     * @param status        计划状态
     * @param changeHandler 返回处理
     */
    private void changePlanStatus(int id, int status, com.loopj.android.http.ResponseHandlerInterface changeHandler) {
        try {
            workPlanApi.changePlanStatus(id, status, changeHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    public void onPlanStatusChanged(int position) {
        // Toggles the status: a plan at 1 goes to 2, and any other value goes to 1. For example, 2
        // becomes 1 and 0 becomes 1.
        WorkPlanEntity plan = (WorkPlanEntity) planAdapter.getItem(position);
        int id = plan.getId();
        int status = 1;
        if (plan.getStatus() == 1) {
            status = 2;
        }
        // These are stored before the request so ChangeStatusHandler knows which row and value to
        // apply. The adapter row is not touched here.
        this.changedPosition = position;
        this.newStatus = status;
        changePlanStatus(id, status, changeStatusHandler);
    }

}
