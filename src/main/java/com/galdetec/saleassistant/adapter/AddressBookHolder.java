package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通讯录条目的控件，也被筛选分组列表借用(名称和数量两个 TextView)
 */
class AddressBookHolder {
    /** 字母分组标题 */
    TextView headerView;
    /** 姓名 */
    TextView nameView;
    /** 部门 */
    TextView departmentView;
    /** 职位 */
    TextView positionView;
    /** 头像 */
    ImageView headView;

    /**
     * The adapter whose rows use this holder. It is kept as the row's view tag.
     */
    final BaseListAdapter<?> adapter;

    AddressBookHolder(BaseListAdapter<?> adapter) {
        this.adapter = adapter;
    }
}
