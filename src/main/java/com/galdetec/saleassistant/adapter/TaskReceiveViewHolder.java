package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 任务列表 ViewHolder
 */
class TaskReceiveViewHolder {
    /**
     * 剩余的天数
     */
    TextView day;

    /**
     * 发件人头像。
     */
    ImageView senderHeader;

    /**
     * 发件人名字
     */
    TextView senderName;

    /**
     * 发送的时间
     */
    TextView sendTime;

    /**
     * 内容。
     */
    TextView content;

    /**
     * 任务结束时间。
     */
    TextView finishTime;

    /**
     * 重要性
     */
    TextView importance;

    /**
     * 完成或者超时完成的图标。
     */
    ImageView statusIcon;
}
