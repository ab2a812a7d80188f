/*
 * Holds the row views that PeopleSelectAdapter looks up once per inflated row and stores in the
 * row's tag, plus that adapter.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class PeopleSelectHolder {

    TextView headerView;
    public CheckBox checkBox;
    TextView nameView;
    TextView departmentView;
    ImageView avatarView;

    final PeopleSelectAdapter adapter;

    public PeopleSelectHolder(PeopleSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
