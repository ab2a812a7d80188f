/*
 * Caches the arrow icon and name views of one department row; ExecutorDepartmentAdapter stores it
 * as the row view's tag.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 执行人部门标签内容项
 */
class DepartmentViewHolder {
    /** 箭头图标 */
    ImageView arrowIcon;
    /** 名称 */
    TextView nameView;
    final ExecutorDepartmentAdapter adapter;

    DepartmentViewHolder(ExecutorDepartmentAdapter executorDepartmentAdapter) {
        adapter = executorDepartmentAdapter;
    }
}
