/*
 * Holds the row views that GroupPeopleSelectAdapter looks up once per inflated row and stores as
 * the row's tag, together with the adapter that created it.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupPeopleHolder {

    TextView headerView;
    public CheckBox checkBox;
    TextView nameView;
    TextView departmentView;
    ImageView avatarView;

    final GroupPeopleSelectAdapter adapter;

    public GroupPeopleHolder(GroupPeopleSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
