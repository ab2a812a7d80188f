/*
 * Refills CompletePlanFragment's plan list from a server reply, and shows or hides its section
 * depending on whether any plans came back.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

/**
 * 刷新工作计划完成情况完成时的处理回调
 */
class CompletePlanHandler extends SessionResponseHandler {

    final CompletePlanFragment fragment;

    CompletePlanHandler(CompletePlanFragment completePlanFragment, Context context) {
        super(context);
        fragment = completePlanFragment;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject params) {
        super.updateViewOnSuccess(msg, params);
        String workPlan = params.getString("workPlan_list");
        // "workPlan_list" holds a JSON array string, which is parsed into WorkPlanEntity objects.
        List<WorkPlanEntity> plans = JSON.parseArray(workPlan, WorkPlanEntity.class);
        // Clears the adapter first so the reply replaces the shown list. Zero plans hide
        // lay_complete_plan, and one or more show it.
        fragment.planAdapter.clear();
        fragment.planAdapter.setList(plans, true);
        if (plans.size() < 1) {
            fragment.fragmentView.findViewById(R.id.lay_complete_plan).setVisibility(View.GONE);
        } else {
            fragment.fragmentView.findViewById(R.id.lay_complete_plan).setVisibility(View.VISIBLE);
        }
    }

}
