/*
 * Writes the work-plan response straight into DailyRemindFragment's public fields and views.
 * Success and failure both set planLoaded and then call hideProgressWhenLoaded, so the fragment
 * can tell this request has finished.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Fills section 4 of DailyRemindFragment with today's work plans from the response.
 */
class WorkPlanResponseHandler extends SessionResponseHandler {
    final DailyRemindFragment fragment;

    WorkPlanResponseHandler(DailyRemindFragment dailyRemindFragment, Context context)
    {
        super(context);
        fragment = dailyRemindFragment;
    }

    @Override
    public void updateViewOnFailure(int statusCode, String responseString, JSONObject jsonObject)
    {
        // On failure, section 4 is neither shown nor hidden.
        fragment.planLoaded = true;
        fragment.hideProgressWhenLoaded();
    }

    @Override
    public void updateViewOnSuccess(String s, JSONObject object)
    {
        JSONArray jsonArray = object.getJSONArray("workPlan_list");
        // A missing or empty "workPlan_list" hides section 4.
        if (jsonArray == null || jsonArray.size() < 1) {
            fragment.hideSection(4);
        } else {
            fragment.planList = JSON.parseArray(jsonArray.toJSONString(), WorkPlanEntity.class);
            // Unlike the schedule header, this count is the size of the parsed list.
            fragment.mPlanContentTv.setText((new StringBuilder("今天有")).append(fragment.planList.size()).append("条工作计划：").toString());
            StringBuffer buffer = new StringBuffer();
            // At most ten plans are listed, numbered from 1.
            for (int i = 0; i < fragment.planList.size() && i < 10; i++) {
                WorkPlanEntity workPlanEntity = (WorkPlanEntity) fragment.planList.get(i);
                // Status 1 gets a check-mark prefix, and every other status gets three spaces so
                // the numbers still line up; for example "√ 1. content" is followed by "   2.
                // content".
                if (workPlanEntity.getStatus() == 1) {
                    buffer.append("√ ");
                } else {
                    buffer.append("   ");
                }
                buffer.append((i + 1) + ". " + workPlanEntity.getContent() + "\n");
            }
            fragment.mPlanDetailTv.setText(buffer);
            fragment.showSection(4);
        }
        // Runs after either branch, so an empty list also counts as loaded.
        fragment.planLoaded = true;
        fragment.hideProgressWhenLoaded();
    }
}
