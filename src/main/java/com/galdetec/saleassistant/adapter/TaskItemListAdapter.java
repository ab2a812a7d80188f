/*
 * Shows a flat list of TaskItemListEntity rows, each with a text and either a finished/unfinished
 * status icon or a ring icon in its place. The two constructor flags decide, for the adapter's
 * whole life, whether rows react to clicks and which icon is visible. When clicks are on, each
 * bind attaches a TaskItemClickListener for that position. That listener reports to whatever was
 * set through setOnTaskItemStatusChangedListener.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.TaskItemListEntity;

/**
 * 任务子项列表 Adapter
 */
public class TaskItemListAdapter extends BaseListAdapter<TaskItemListEntity> {

    /**
     * 是否开启点击监听
     */
    private boolean clickable;

    /**
     * 是否显示状态图标。即环形图标还是钩图标
     */
    private boolean showStatusIcon;

    /**
     * 子项状态变更监听器。
     */
    OnTaskItemStatusChangedListener listener;

    /**
     * 创建一个任务子项列表 Adapter
     * @param context   上下文
     * @param clickable 是否开启点击监听
     * @param showStatusIcon True:状态图标还是钩图标
     */
    public TaskItemListAdapter(Context context, boolean clickable, boolean showStatusIcon) {
        super(context);
        this.clickable = clickable;
        this.showStatusIcon = showStatusIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TaskItemViewHolder(this);
            convertView = inflater.inflate(R.layout.item_task_complete_list, null);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.circleIcon = (ImageView) convertView.findViewById(R.id.iv_circle_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskItemViewHolder) convertView.getTag();
        }
        TaskItemListEntity itemList = getItem(position);
        // Type 0 shows the item's title; any other type shows getRefName(), so a type 1 item shows
        // its ref name.
        if (itemList.getType() == 0) {
            viewHolder.content.setText(itemList.getTitle());
        } else {
            viewHolder.content.setText(itemList.getRefName());
        }
        // Both visibilities are set on every bind because the row may be recycled. Exactly one of
        // status and circleIcon ends up visible.
        if (showStatusIcon) {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.circleIcon.setVisibility(View.GONE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.circleIcon.setVisibility(View.VISIBLE);
        }
        // The status image is chosen from isComplete() even when status is hidden and the ring
        // icon shows instead.
        if (itemList.isComplete()) {
            viewHolder.status.setImageResource(R.drawable.icon_task_item_finish);
        } else {
            viewHolder.status.setImageResource(R.drawable.icon_task_item_unfinish);
        }
        // A new listener replaces the old one on each bind. This way a recycled row reports its
        // current position, not the one it was first inflated for.
        if (clickable) {
            convertView.setOnClickListener(new TaskItemClickListener(this, position));
        }
        return convertView;
    }

    /**
     * 设置 子项状态变更监听器。
     * @param listener  监听器
     */
    public void setOnTaskItemStatusChangedListener(OnTaskItemStatusChangedListener listener) {
        this.listener = listener;
    }
}
