/*
 * Caches the looked-up views of one TaskExecutorAdapter row. A group row fills groupName and
 * arrow, while a child row fills staffName and header and leaves the other pair null.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 执行人 ViewHolder
 */
public class TaskExecutorViewHolder {

    /**
     * adapter.
     */
    final TaskExecutorAdapter adapter;

    /**
     * Group Name
     */
    TextView groupName;

    /**
     * 箭头图标。
     */
    public ImageView arrow;

    /**
     * 执行人名字。
     */
    TextView staffName;

    /**
     * 头像。
     */
    ImageView header;


    public TaskExecutorViewHolder(TaskExecutorAdapter adapter) {
        this.adapter = adapter;
    }
}
