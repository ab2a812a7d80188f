/*
 * Caches the name, avatar and checkbox views of one staff selection row; the checkbox is public,
 * unlike the other views.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class StaffSelectViewHolder {
    /** 人员名称 */
    TextView nameView;
    /** 人员头像 */
    ImageView avatarView;

    public CheckBox checkBox;

    final StaffSelectAdapter adapter;

    public StaffSelectViewHolder(StaffSelectAdapter staffSelectAdapter) {
        adapter = staffSelectAdapter;
    }
}
