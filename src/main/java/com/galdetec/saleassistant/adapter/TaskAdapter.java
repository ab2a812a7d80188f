/*
 * Shows sent tasks as rows with send time, content, completion counts, deadline, a countdown of
 * time remaining or overdue, and a priority label. Each row's views are cached in a TaskViewHolder
 * tag. getView works out the countdown with DateUtils and picks the label and background from two
 * arrays indexed by priority.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.TaskEntity;

/**
 * 任务的适配器
 */
public class TaskAdapter extends BaseListAdapter<TaskEntity> {

    /**
     * Row backgrounds indexed by priority minus one, parallel to importantLabels.
     */
    private int[] priorityBackgrounds = {
            R.drawable.shape_gray_round_corner_rectangle,
            R.drawable.shape_green_round_corner_rectangle,
            R.drawable.shape_blue_round_corner_rectangle,
            R.drawable.shape_red_round_corner_rectangle,
    };

    private String[] importantLabels;
    private Resources resources;

    public TaskAdapter(Context context) {
        super(context);
        resources = context.getResources();
        // Labels from the task_important array, indexed the same way as priorityBackgrounds.
        importantLabels = context.getResources().getStringArray(R.array.task_important);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = inflater.inflate(R.layout.item_task_send_list, null);
            holder.sendTimeView = (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.completeView = (TextView) convertView.findViewById(R.id.tv_complete);
            holder.incompleteView = (TextView) convertView.findViewById(R.id.tv_incomplete);
            holder.finishTimeView = (TextView) convertView.findViewById(R.id.tv_finish_time);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.importantView = (TextView) convertView.findViewById(R.id.tv_important);

            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        TaskEntity entity = (TaskEntity) getItem(position);

        String time = DateUtils.getString(entity.getAddTime(), DateUtils.DEFAULT_PATTERN);
        holder.sendTimeView.setText(time);
        holder.contentView.setText(entity.getContent());
        // Members still to finish: for a total of 5 with 3 complete this is 2. Only a positive
        // count keeps the countdown view visible.
        int inComplete = entity.getTotalNum() - entity.getCompleteNum();
        if (inComplete > 0) {
            holder.dayView.setVisibility(View.VISIBLE);
        } else {
            holder.dayView.setVisibility(View.GONE);
        }
        holder.completeView.setText(entity.getCompleteNum() + "人已完成");
        holder.incompleteView.setText(inComplete + "人未完成");
        holder.finishTimeView.setText("截止时间: " + DateUtils.getString(entity.getDeadline(), DateUtils.DEFAULT_PATTERN));

        // Whole days from the current DateUtils.getInt value to the deadline, as counted by
        // DateUtils.betweenDays. A positive count shows days remaining in dim gray, and a negative
        // one shows days overdue in orange, so -3 becomes 超时3天.
        int days = DateUtils.betweenDays(DateUtils.getInt(), entity.getDeadline());
        if (days > 0) {
            holder.dayView.setText("剩余" + days + "天");
            holder.dayView.setTextColor(resources.getColor(R.color.dim_light_gray));
        } else if (days < 0) {
            holder.dayView.setText("超时" + (days * -1) + "天");
            holder.dayView.setTextColor(resources.getColor(R.color.orange));
        } else {
            // For a gap under a whole day the text falls back to the minute-level span, and
            // comparing the raw deadline with the current value decides between remaining and
            // overdue.
            String timeString = DateUtils.betweenMinutes(DateUtils.getInt(), entity.getDeadline());
            if (entity.getDeadline() > DateUtils.getInt()) {
                holder.dayView.setText("剩余" + timeString);
                holder.dayView.setTextColor(resources.getColor(R.color.dim_light_gray));
            } else {
                holder.dayView.setText("超时" + timeString);
                holder.dayView.setTextColor(resources.getColor(R.color.orange));
            }
        }

        // Only priorities 1 to 4 pick their own entry, so priority 3 uses index 2 and the blue
        // background. Zero, negative or larger values fall back to index 0.
        if (entity.getPriority() > 0 && entity.getPriority() < 5) {
            holder.importantView.setText(importantLabels[entity.getPriority() - 1]);
            holder.importantView.setBackgroundResource(priorityBackgrounds[entity.getPriority() - 1]);
        } else {
            holder.importantView.setText(importantLabels[0]);
            holder.importantView.setBackgroundResource(priorityBackgrounds[0]);
        }

        return convertView;
    }

}
