/*
 * Handles the statistics reply for StatisticsFragment. It writes the parsed parts into the
 * fragment's fields, redraws the statistics and passes them to the listener. On one failure code
 * it broadcasts the report id and type.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * 刷新工作计划完成情况完成时的处理回调
 */
class StatisticsHandler extends SessionResponseHandler {

    final StatisticsFragment fragment;

    StatisticsHandler(StatisticsFragment statisticsFragment, Context context) {
        super(context);
        fragment = statisticsFragment;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject params) {
        super.updateViewOnSuccess(msg, params);
        // statisticContent stays a raw JSON string. showStatistics parses it right after this, so
        // it must be set first.
        fragment.statisticContent = params.getString("statistics");
        fragment.todayPlans = JSON.parseArray(params.getString("workPlan_list"), WorkPlanEntity.class);
        fragment.tomorrowPlans = JSON.parseArray(params.getString("workPlanTomorrow_list"), WorkPlanEntity.class);
        fragment.workReport = JSON.parseObject(params.getString("workReport"), WorkReportEntity.class);
        fragment.showStatistics();
        // The listener is null when the host activity does not implement ReportWrittenListener.
        if (fragment.listener != null) { // 回调接口
            fragment.listener.onReportedWritten(fragment.statisticContent, fragment.todayPlans, fragment.tomorrowPlans, fragment.workReport);
        }
    }

    @Override
    public void updateViewOnFailure(int returnCode, String msg, JSONObject params) {
        super.updateViewOnFailure(returnCode, msg, params);
        // Only for returnCode 0x19. getIntValue gives 0 for a missing id or type, and the
        // broadcast is sent through the fragment's application.
        if (returnCode == 0x19) {
            int id = params.getIntValue("id");
            int type = params.getIntValue("type");
            Intent intent = new Intent("com.galdetec.xbb.intent.REPORT_WRITTEN_TO_DETAIL");
            intent.putExtra("reportId", id);
            intent.putExtra("reportType", type);
            fragment.application.sendBroadcast(intent);
        }
    }

}
