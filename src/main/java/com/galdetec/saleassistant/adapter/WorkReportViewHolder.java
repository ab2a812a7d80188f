/*
 * Caches the views of one WorkReportAdapter row. time is used only in listMode 0, while name,
 * head, headLayout and readStatus show only in listMode 1, though every row looks all of them up.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 工作报告ViewHolder
 */
class WorkReportViewHolder {
    /**
     * adapter.
     */
    final WorkReportAdapter adapter;

    /**
     * 时间。
     */
    TextView time;

    /**
     * 标题
     */
    TextView title;

    /**
     * 摘要
     */
    TextView summary;

    /**
     * 名字。
     */
    TextView name;

    /**
     * 头像。
     */
    ImageView head;

    /**
     * 整个head的布局
     */
    LinearLayout headLayout;

    /**
     * 阅读状态
     */
    TextView readStatus;

    /**
     * new Instance.
     * @param adapter adapter.
     */
    WorkReportViewHolder(WorkReportAdapter adapter) {
        this.adapter = adapter;
    }
}
