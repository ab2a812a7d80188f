/*
 * Caches the three views of one TaskItemListAdapter row. getView creates it once per inflated row
 * and keeps it in the view tag for reuse.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 任务子项
 */
class TaskItemViewHolder {

    /**
     * adapter.
     */
    final TaskItemListAdapter adapter;

    /**
     * 状态图片
     */
    ImageView status;

    /**
     * 内容
     */
    TextView content;

    /**
     * 不显示状态图标时显示的环形图标。
     */
    ImageView circleIcon;

    /**
     * new Instance.
     * @param adapter adapter.
     */
    TaskItemViewHolder(TaskItemListAdapter adapter) {
        this.adapter = adapter;
    }
}
