/*
 * Backs an expandable list in which each group is a TaskExecutorGroup and each child is a
 * TaskEntity taken from that group's getTaskExecutorList(). Data enters only through setList,
 * which appends to the internal list. The counts, getGroup and getChild all index into that same
 * list, and the two view methods read their rows back through getGroup and getChild. Both row
 * kinds reuse convertView through a TaskExecutorViewHolder stored in the view tag, so a recycled
 * row is rebound instead of inflated again.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.im.TaskExecutorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行人
 */
public class TaskExecutorAdapter extends BaseExpandableListAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Created empty in the constructor and never replaced, so both counts start at 0 before
     * setList is called.
     */
    private List<TaskExecutorGroup> groups;

    public TaskExecutorAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(c);
        groups = new ArrayList<TaskExecutorGroup>();
    }

    /**
     * Appends rather than replaces, so passing the same groups twice shows them twice. A null list
     * is ignored and triggers no notify. With isNotify false, the caller must call
     * notifyDataSetChanged itself before the new rows appear.
     */
    public void setList(List<TaskExecutorGroup> executorGroups, boolean isNotify) {
        if (executorGroups != null) {
            groups.addAll(executorGroups);
            if (isNotify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return groups.get(i).getTaskExecutorList().size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i2) {
        return groups.get(i).getTaskExecutorList().get(i2);
    }

    /**
     * Ids are just positions, so group 2 has id 2. getChildId returns only the child index, so
     * children in different groups share ids.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i2) {
        return i2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TaskExecutorViewHolder holder;
        // Group rows fill only groupName and arrow in the shared holder type. The holder's
        // staffName and header stay null for these rows.
        if (convertView == null) {
            holder = new TaskExecutorViewHolder(this);
            convertView = inflater.inflate(R.layout.item_task_executor_list_parent, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_parent_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.tv_right_arrow);
            convertView.setTag(holder);
        } else {
            holder = (TaskExecutorViewHolder) convertView.getTag();
        }
        TaskExecutorGroup group = (TaskExecutorGroup) getGroup(groupPosition);
        holder.groupName.setText(group.getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TaskExecutorViewHolder holder;
        if (convertView == null) {
            holder = new TaskExecutorViewHolder(this);
            convertView = inflater.inflate(R.layout.item_task_executor_list_child, null);
            holder.staffName = (TextView) convertView.findViewById(R.id.tv_staff_name);
            holder.header = (ImageView) convertView.findViewById(R.id.iv_header);
            convertView.setTag(holder);
        } else {
            holder = (TaskExecutorViewHolder) convertView.getTag();
        }
        TaskEntity task = (TaskEntity) getChild(groupPosition, childPosition);
        holder.staffName.setText(task.getToStaffName());
        // When the avatar is null or empty, any Picasso load still aimed at this recycled
        // ImageView is cancelled first. Without that, a late load for the row's previous child
        // could replace the default head.
        if (TextUtils.isEmpty(task.getToStaffAvatar())) {
            Picasso.with(context).cancelRequest(holder.header);
            holder.header.setImageResource(R.drawable.default_user_head);
        } else {
            Picasso.with(context).load(task.getToStaffAvatar()).placeholder(R.drawable.default_user_head)
                    .error(R.drawable.default_user_head).into(holder.header);
        }
        return convertView;
    }
}
