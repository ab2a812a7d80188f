package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;

/**
 * 筛选弹窗左侧的条件分组列表，选中的分组高亮，右侧显示已选条件数
 */
public class FilterConditionGroupAdapter extends BaseListAdapter<FilterConditionGroupEntity> {

    public FilterConditionGroupAdapter(Context context) {
        super(context);
    }

    /**
     * The count badge is hidden while the group has nothing selected.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressBookHolder holder;
        if (convertView == null) {
            holder = new AddressBookHolder(this);
            convertView = inflater.inflate(R.layout.item_condition_filter_left_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.headerView = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (AddressBookHolder) convertView.getTag();
        }

        FilterConditionGroupEntity group = (FilterConditionGroupEntity) getItem(position);
        holder.nameView.setText(group.getName());
        holder.nameView.setSelected(group.isChecked());
        if (group.getNum() > 0) {
            holder.headerView.setText(String.valueOf(group.getNum()));
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
