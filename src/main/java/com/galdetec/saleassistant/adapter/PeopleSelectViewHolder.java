/*
 * Holds the views of one selectable-person row (header, check box, name, department, avatar) and
 * the ApprovePeopleSelectAdapter that owns it. Only checkBox is public.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class PeopleSelectViewHolder {

    final ApprovePeopleSelectAdapter adapter;
    TextView headerView;
    public CheckBox checkBox;
    TextView nameView;
    TextView departmentView;
    ImageView avatarView;

    public PeopleSelectViewHolder(ApprovePeopleSelectAdapter adapter) {
        this.adapter = adapter;

    }

}
