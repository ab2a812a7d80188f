/*
 * Holds the avatar, delete and name views of one member grid cell, plus the GroupMemberGridAdapter
 * it belongs to.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {

    final GroupMemberGridAdapter adapter;
    public ImageView avatarView;
    ImageView deleteView;
    TextView nameView;

    public ItemViewHolder(GroupMemberGridAdapter adapter) {
        this.adapter = adapter;
    }
}
