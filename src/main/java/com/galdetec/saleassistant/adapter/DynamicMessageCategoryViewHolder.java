/*
 * Caches the name, content, time, icon and unread-flag views of one category row;
 * DynamicMessageCategoryAdapter keeps it in the row view's tag and rebinds it on reuse.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 动态消息分类项
 */
class DynamicMessageCategoryViewHolder {
    /** 标签名称 */
    TextView nameView;
    /** 内容 */
    TextView contentView;
    /** 标签时间 */
    TextView timeView;
    /** 分类图标 */
    ImageView avatarView;
    /** 未读信息标识 */
    ImageView unreadFlagView;
    final DynamicMessageCategoryAdapter adapter;

    DynamicMessageCategoryViewHolder(DynamicMessageCategoryAdapter dynamicMessageCategoryAdapter) {
        adapter = dynamicMessageCategoryAdapter;
    }
}
