/*
 * Shows one row per WorkReportStatisticsEntity with its done and undone report counts and the
 * period it covers. reportType is fixed at construction and selects how the entity's start time is
 * formatted: a date with weekday, a week range, or a month. Each bind attaches a
 * WorkReportStatisticsClickListener holding that row's entity. The listener reads reportType and
 * context back from this adapter to open the detail screen.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.WorkReportStatisticsEntity;

/**
 * 工作报告统计 Adapter
 */
public class WorkReportStatisticsAdapter extends BaseListAdapter<WorkReportStatisticsEntity>{

    /**
     * 日周月报类型
     */
    int reportType;

    /**
     * 创建一个工作报告统计 Adapter.
     * @param context   上下文
     * @param reportType 日周月报类型
     */
    public WorkReportStatisticsAdapter(Context context, int reportType) {
        super(context);
        this.reportType = reportType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WorkReportStatisticsViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new WorkReportStatisticsViewHolder(this);
            convertView = inflater.inflate(R.layout.item_staff_work_report_statistics_list, null);
            viewHolder.undone = (TextView) convertView.findViewById(R.id.tv_undone);
            viewHolder.done = (TextView) convertView.findViewById(R.id.tv_done);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkReportStatisticsViewHolder) convertView.getTag();
        }
        WorkReportStatisticsEntity statistics = getItem(position);
        // report_done and report_undone are format strings, and each receives its count as the
        // single argument.
        viewHolder.done.setText(String.format(context.getString(R.string.report_done), statistics.getDoneReport()));
        viewHolder.undone.setText(String.format(context.getString(R.string.report_undone), statistics.getUndoneReport()));
        if (reportType == 1) {//日报
            bindDayTime(viewHolder, statistics);
        } else if (reportType == 2) {//周报
            bindWeekTime(viewHolder, statistics);
        } else if (reportType == 3) {//月报
            bindMonthTime(viewHolder, statistics);
        }
        // A fresh listener on each bind ties the click to this position's entity, so a recycled
        // row opens its current period rather than an earlier one.
        convertView.setOnClickListener(new WorkReportStatisticsClickListener(this, statistics));
        return convertView;
    }

    /**
     * 日报
     * @param viewHolder    viewHolder
     * @param statistics    数据
     */
    private void bindDayTime(WorkReportStatisticsViewHolder viewHolder, WorkReportStatisticsEntity statistics) {
        // The day label joins the start date and its weekday with two spaces, both formatted from
        // the same start time.
        String dateStr = DateUtils.getString(statistics.getStartTime(), DateUtils.FORMAT_DATE);
        viewHolder.time.setText(dateStr + "  " + DateUtils.getString(statistics.getStartTime(), DateUtils.FORMAT_WEEKDAY));
    }

    /**
     * 周报
     * @param viewHolder    viewHolder
     * @param statistics    数据
     */
    private void bindWeekTime(WorkReportStatisticsViewHolder viewHolder, WorkReportStatisticsEntity statistics) {
        // The week label is the range text DateUtils builds from the start time.
        String weekStartStr = DateUtils.getThisWeekFirstToLast(statistics.getStartTime());
        viewHolder.time.setText(weekStartStr);
    }

    /**
     * 月报
     * @param viewHolder    viewHolder
     * @param statistics    数据
     */
    private void bindMonthTime(WorkReportStatisticsViewHolder viewHolder, WorkReportStatisticsEntity statistics) {
        String dateStr = DateUtils.getString(statistics.getStartTime(), DateUtils.FORMAT_MONTH);
        viewHolder.time.setText(dateStr);
    }
}
