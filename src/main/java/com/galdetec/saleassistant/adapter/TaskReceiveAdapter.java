/*
 * Binds each TaskEntity to a task-list row showing the sender's avatar and name, add time,
 * deadline, content and a state area. Finished tasks (status 2) show an on-time or delayed status
 * icon and hide the day count and importance label. Every other status shows a remaining or
 * overdue count plus a priority label instead. That label's text comes from the task_important
 * string array and its background from statusBackgrounds, both indexed by priority minus one. Rows
 * reuse convertView through a TaskReceiveViewHolder kept in the view tag.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.TaskEntity;

/**
 * 任务列表 Adapter
 */
public class TaskReceiveAdapter extends BaseListAdapter<TaskEntity> {

    /**
     * Resources
     */
    private Resources resources;

    /**
     * 重要性。
     */
    private String[] importanceLabels;

    /**
     * Matched by index to importanceLabels, with priority 1 at index 0 up to priority 4 at index
     * 3. The task_important array therefore needs at least four entries.
     */
    private int[] statusBackgrounds = {R.drawable.shape_gray_round_corner_rectangle,
            R.drawable.shape_green_round_corner_rectangle,
            R.drawable.shape_blue_round_corner_rectangle,
            R.drawable.shape_red_round_corner_rectangle
    };

    public TaskReceiveAdapter(Context context) {
        super(context);
        resources = context.getResources();
        importanceLabels = context.getResources().getStringArray(R.array.task_important);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TaskReceiveViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TaskReceiveViewHolder();
            convertView = inflater.inflate(R.layout.item_task_receive_list, null);
            viewHolder.senderName = (TextView) convertView.findViewById(R.id.tv_sender);
            viewHolder.sendTime = (TextView) convertView.findViewById(R.id.tv_send_time);
            viewHolder.finishTime = (TextView) convertView.findViewById(R.id.tv_finish_time);
            viewHolder.day = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.importance = (TextView) convertView.findViewById(R.id.tv_important);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            // The drawable set in the layout is saved in the view's tag before any bind. The
            // on-time branch restores it from there after a recycled row has shown the delay icon.
            viewHolder.statusIcon.setTag(viewHolder.statusIcon.getDrawable());
            viewHolder.senderHeader = (ImageView) convertView.findViewById(R.id.iv_sender_header);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskReceiveViewHolder) convertView.getTag();
        }
        TaskEntity task = getItem(position);

        // When the avatar is null or empty, any pending load into this recycled view is cancelled
        // first. Otherwise a late image for a previous task could replace the default head.
        if (TextUtils.isEmpty(task.getAvatar())) {
            Picasso.with(context).cancelRequest(viewHolder.senderHeader);
            viewHolder.senderHeader.setImageResource(R.drawable.default_user_head);
        } else {
            Picasso.with(context).load(task.getAvatar())
                    .resize(100,100)
                    .error(R.drawable.default_user_head)
                    .placeholder(R.drawable.default_user_head)
                    .into(viewHolder.senderHeader);
        }
        viewHolder.senderName.setText(task.getFromStaffName());
        viewHolder.sendTime.setText("发布时间:"+DateUtils.getString(task.getAddTime(), DateUtils.FORMAT_DATE_TIME));
        viewHolder.content.setText(task.getContent());
        viewHolder.finishTime.setText("截止时间: " + DateUtils.getString(task.getDeadline(), DateUtils.FORMAT_DATE_TIME));

        // In the status 2 branch the deadline is compared with getFinishTime(). For example,
        // deadline 100 with finish 150 gives the delay icon, while finish 90 restores the saved
        // default.
        if (task.getStatus() == 2) {
            if (task.getDeadline() < task.getFinishTime()) { //截止时间早于完成时间，说明是延时完成的
                viewHolder.statusIcon.setImageResource(R.drawable.icon_task_delay);
            } else {
                viewHolder.statusIcon.setImageDrawable((Drawable) viewHolder.statusIcon.getTag());
            }
            viewHolder.day.setVisibility(View.GONE);
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.importance.setVisibility(View.GONE);
        } else {
            viewHolder.day.setVisibility(View.VISIBLE);
            // days is the whole-day count DateUtils.betweenDays gives from getInt() to the
            // deadline, and its sign picks the label. For example, -3 shows 超时3天 in orange and 5
            // shows 剩余5天 in gray.
            int days = DateUtils.betweenDays(DateUtils.getInt(), task.getDeadline());
            if (days > 0) {
                viewHolder.day.setText("剩余"+days+"天");
                viewHolder.day.setTextColor(resources.getColor(R.color.dim_light_gray));
            } else if (days < 0){
                viewHolder.day.setText("超时"+(-days)+"天");
                viewHolder.day.setTextColor(resources.getColor(R.color.orange));
            } else {
                // A zero day count falls back to a minutes string. Since days no longer carries a
                // sign, the deadline is compared with getInt() directly to choose between
                // remaining and overdue.
                String minutes = DateUtils.betweenMinutes(DateUtils.getInt(),task.getDeadline());
                if (task.getDeadline() > DateUtils.getInt()) { //剩余的日期在不足一天以内
                    viewHolder.day.setText("剩余"+minutes);
                    viewHolder.day.setTextColor(resources.getColor(R.color.dim_light_gray));
                } else {//超时不足一天
                    viewHolder.day.setText("超时"+minutes);
                    viewHolder.day.setTextColor(resources.getColor(R.color.orange));
                }
            }
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.importance.setVisibility(View.VISIBLE);
            // Priorities 1 to 4 use index priority-1, so priority 3 reads importanceLabels[2] with
            // the blue background. Zero, negatives and anything above 4 all fall back to index 0.
            if (task.getPriority() > 0 && task.getPriority() < 5) {
                viewHolder.importance.setText(importanceLabels[task.getPriority()-1]);
                viewHolder.importance.setBackgroundResource(statusBackgrounds[task.getPriority()-1]);
            } else {
                viewHolder.importance.setText(importanceLabels[0]);
                viewHolder.importance.setBackgroundResource(statusBackgrounds[0]);
            }
        }
        return convertView;
    }
}
