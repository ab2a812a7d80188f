/*
 * Shows the right column of the condition filter. Each row shows a condition name with either a
 * radio button or a check box, and the singleSelect flag picks one of them for the whole adapter.
 * Both controls are bound from the entity on every call, even the hidden one. The flag only
 * decides which control is visible.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.FilterConditionEntity;

/**
 * 筛选右边列表
 */
public class FilterRightAdapter extends BaseListAdapter<FilterConditionEntity> {

    //  是否是单选条件
    private boolean singleSelect;

    /**
     * singleSelect is fixed at construction, so switching between single and multiple selection
     * needs a new adapter.
     */
    public FilterRightAdapter(Context context, boolean singleSelect) {
        super(context);
        this.singleSelect = singleSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterRightViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new FilterRightViewHolder(this);
            convertView = inflater.inflate(R.layout.item_condition_filter_right_list, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.btn_radio);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterRightViewHolder) convertView.getTag();
        }

        FilterConditionEntity entity = getItem(position);

        //  设置筛选数据
        viewHolder.nameView.setText(entity.getName());
        // Both states are written on every bind, because a recycled row would otherwise keep the
        // previous item's checks.
        viewHolder.checkBox.setChecked(entity.isChecked());
        viewHolder.radioButton.setChecked(entity.isRadioSelected());

        if (singleSelect) {
            viewHolder.radioButton.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.radioButton.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
