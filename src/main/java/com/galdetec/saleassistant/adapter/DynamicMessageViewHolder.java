/*
 * Caches the name, content, time and avatar views of one message row, so DynamicMessageAdapter
 * skips repeated view lookups on reuse.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 动态消息项
 */
class DynamicMessageViewHolder {
    /** 标签名称 */
    TextView nameView;
    /** 内容 */
    TextView contentView;
    /** 标签时间 */
    TextView timeView;
    /** 用户头像 */
    ImageView avatarView;
    final DynamicMessageAdapter adapter;

    DynamicMessageViewHolder(DynamicMessageAdapter dynamicMessageAdapter) {
        adapter = dynamicMessageAdapter;
    }
}
