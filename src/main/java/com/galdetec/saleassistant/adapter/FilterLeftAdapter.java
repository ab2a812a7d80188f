/*
 * Shows the left column of the condition filter. Each row shows a group name, which is marked
 * selected when the group is checked, plus a count.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;

/**
 * 筛选左侧TypeList Adapter
 */
public class FilterLeftAdapter extends BaseListAdapter<FilterConditionGroupEntity> {

    public FilterLeftAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Here the holder's headerView holds tv_name and its nameView holds the tv_num count view.
        AddressBookHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new AddressBookHolder(this);
            convertView = inflater.inflate(R.layout.item_condition_filter_left_list, null);
            viewHolder.headerView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressBookHolder) convertView.getTag();
        }

        FilterConditionGroupEntity entity = getItem(position);

        viewHolder.headerView.setText(entity.getName());
        viewHolder.headerView.setSelected(entity.isChecked());

        // A count of zero hides the count view, and any other value, negative included, is shown
        // as text. Visibility is set in both branches because a recycled row keeps its previous
        // state.
        if (entity.getNum() == 0) {
            viewHolder.nameView.setVisibility(View.GONE);
        } else {
            viewHolder.nameView.setText(entity.getNum() + "");
            viewHolder.nameView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
