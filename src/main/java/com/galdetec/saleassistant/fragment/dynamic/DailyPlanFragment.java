/*
 * Shows a dialog that lists the work plans passed in through the fragment arguments, and toggles a
 * plan's status when its row is tapped. newInstance stores the list under an argument key that
 * onViewCreated reads back. onViewCreated also builds the adapter, the plan API, the response
 * handler and the toast helper that onItemClick needs. A tap calls updatePlanStatus, which reports
 * through the statusRequestSent field whether the request went out; only then is the row's status
 * flipped locally. On dismissal the target fragment, which must be a DailyRemindFragment, is asked
 * to reload its plans.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.ToastHelper;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.DailyPlanAdapter;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

import org.apache.http.HttpException;

/**
 * 日常计划
 *
 */
public class DailyPlanFragment extends android.support.v4.app.DialogFragment
        implements AdapterView.OnItemClickListener {
    public static final String TAG = DailyPlanFragment.class.getSimpleName();
    @Bind(R.id.listView)
    ListView mListView;

    private Context context;
    private DailyPlanAdapter adapter;
    private ArrayList<WorkPlanEntity> planList;
    private SessionResponseHandler responseHandler;
    private WorkReportApi planService;
    private ToastHelper toastUtil;
    /**
     * Set by updatePlanStatus and read right after it by onItemClick; true only when
     * changePlanStatus returned without throwing HttpException.
     */
    private boolean statusRequestSent;

    /**
     * The key must match the one read in onViewCreated, or the list comes back null.
     */
    public static DailyPlanFragment newInstance(ArrayList<WorkPlanEntity> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.xbongbong.dailyplanfragment.list", list);
        DailyPlanFragment fragment = new DailyPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the dialog theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.style_activity_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_plan, null);
        context = getActivity();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        planList = getArguments().getParcelableArrayList("com.xbongbong.dailyplanfragment.list");
        adapter = new DailyPlanAdapter(context);
        adapter.setList(planList, true);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        planService = new WorkReportApi(context);
        responseHandler = new SessionResponseHandler(context);
        toastUtil = new ToastHelper(context);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller sets the target through setTargetFragment; a target of any other type fails
        // this cast.
        DailyRemindFragment remindFragment = (DailyRemindFragment) getTargetFragment();
        remindFragment.refreshPlan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 更新计划状态
     *
     * @param planId 计划id
     * @param status 状态
     * @param responseHandler
     */
    private void updatePlanStatus(int planId, int status, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // Reset first, so that a throw leaves it false rather than holding the result of the
        // previous tap.
        statusRequestSent = false;
        try {
            planService.changePlanStatus(planId, status, responseHandler);
            statusRequestSent = true;
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toastUtil.showToast(R.string.network_exception);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WorkPlanEntity plan = (WorkPlanEntity) adapterView.getItemAtPosition(position);
        // Flips between 1 and 2: status 1 becomes 2, while 2 or any other value becomes 1.
        int status = plan.getStatus() == 1 ? 2 : 1;
        updatePlanStatus(plan.getId(), status, responseHandler);
        if (!statusRequestSent) {
            return;
        }

        // 更新当前状态
        plan.setStatus(status);
        // The row shows the new status as soon as the request has been sent, before any server
        // response arrives.
        adapter.notifyDataSetChanged();
    }
}
