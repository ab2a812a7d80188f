/*
 * Opens WorkReportStatisticsActivity for one statistics row. It passes the adapter's reportType
 * and the row's start time as the extras reportType and reportTime.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Intent;
import android.view.View;

import com.galdetec.saleassistant.activity.platform.WorkReportStatisticsActivity;
import com.galdetec.saleassistant.entity.WorkReportStatisticsEntity;

/**
 * 工作报告统计，条目点击。
 * 跳转到具体的某个日报、周报、月报的提交明细中。
 */
class WorkReportStatisticsClickListener implements View.OnClickListener{

    /**
     * 时间，用来定位到某个日、周、月中间。
     */
    final WorkReportStatisticsEntity statistics;

    /**
     * adapter.
     */
   final WorkReportStatisticsAdapter adapter;

    /**
     * new Instance.
     * @param adapter   adapter.
     * @param statistics    时间，用来定位到某个日、周、月中间。
     */
    WorkReportStatisticsClickListener(WorkReportStatisticsAdapter adapter, WorkReportStatisticsEntity statistics) {
        this.adapter = adapter;
        this.statistics = statistics;
    }

    @Override
    public void onClick(View v) {
        // The period is sent only as the entity's start time, not the whole entity, so the
        // receiving screen must read both extras under exactly these keys.
        Intent intent = new Intent(adapter.context, WorkReportStatisticsActivity.class);
        intent.putExtra("reportType", adapter.reportType);
        intent.putExtra("reportTime", statistics.getStartTime());
        adapter.context.startActivity(intent);
    }
}
