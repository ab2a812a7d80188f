/*
 * List adapter in which each row is a fresh inflation of the group-select item layout, with no
 * data bound from the item at that position.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.saleassistant.R;

public class GroupSelectAdapter extends BaseListAdapter<Object> {

    public GroupSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The passed convertView is overwritten, so rows are never reused.
        convertView = inflater.inflate(R.layout.item_im_group_select_list, null);

        return convertView;
    }
}
