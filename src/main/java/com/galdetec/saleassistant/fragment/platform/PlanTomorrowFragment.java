package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.List;

/**
 * 工作报告详情中的下一周期计划（明日/下周/下月计划），只读。
 * Arguments: "reportType" (1 日报, 2 周报, 3 月报), "planList" (JSON array of WorkPlanEntity).
 * The section is hidden when there is no plan.
 */
public class PlanTomorrowFragment extends BaseFragment {

    public static final String TAG = PlanTomorrowFragment.class.getSimpleName();

    private String[] planTitles = {"明日计划", "下周计划", "下月计划"};

    private int reportType;
    private String planListJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        reportType = args.getInt("reportType", 1);
        planListJson = args.getString("planList");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_report_detail_plan_tomorrow, null);
        ((TextView) fragmentView.findViewById(R.id.tv_tag)).setText(planTitles[reportType - 1]);
        bindPlans(inflater);
        return fragmentView;
    }

    private void bindPlans(LayoutInflater inflater) {
        List<WorkPlanEntity> plans = null;
        if (!TextUtils.isEmpty(planListJson)) {
            try {
                plans = JSON.parseArray(planListJson, WorkPlanEntity.class);
            } catch (JSONException e) {
                Logger.e(TAG, e.toString());
            }
        }
        if (plans == null || plans.isEmpty()) {
            fragmentView.setVisibility(View.GONE);
            return;
        }
        LinearLayout planContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_plan_container);
        for (int i = 0; i < plans.size(); i++) {
            View item = inflater.inflate(R.layout.item_work_report_plan_list, planContainer, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText("计划" + (i + 1));
            ((TextView) item.findViewById(R.id.tv_content)).setText(plans.get(i).getContent());
            // Next-period plans have no completion status yet.
            item.findViewById(R.id.iv_status).setVisibility(View.GONE);
            planContainer.addView(item);
        }
    }
}
