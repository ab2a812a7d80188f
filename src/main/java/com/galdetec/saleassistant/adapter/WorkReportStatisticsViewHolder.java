package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

/**
 * 工作报告统计 ViewHolder
 */
class WorkReportStatisticsViewHolder {

    /**
     * adapter.
     */
    final WorkReportStatisticsAdapter adapter;

    /**
     * 提交了日报周报的
     */
    TextView done;

    /**
     * 还没提交的
     */
    TextView undone;

    /**
     * 时间，用来定位到某个日、周、月中间。
     */
    TextView time;

    /**
     * new Instance.
     *
     * @param adapter adapter.
     */
    WorkReportStatisticsViewHolder(WorkReportStatisticsAdapter adapter) {
        // One holder is kept per row view as its tag, so the three TextViews are looked up once.
        this.adapter = adapter;
    }
}
