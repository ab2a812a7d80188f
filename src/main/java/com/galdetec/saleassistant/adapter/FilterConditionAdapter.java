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
 * 筛选弹窗右侧的条件列表。单选分组显示单选按钮，多选分组显示复选框；
 * 选中状态保存在条件实体上，点击由 FilterPopupWindow 处理。
 */
public class FilterConditionAdapter extends BaseListAdapter<FilterConditionEntity> {

    /** 是否单选 */
    private boolean radio;

    public FilterConditionAdapter(Context context, boolean radio) {
        super(context);
        this.radio = radio;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConditionHolder holder;
        if (convertView == null) {
            holder = new ConditionHolder();
            convertView = inflater.inflate(R.layout.item_condition_filter_right_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.btn_radio);
            // 勾选由列表条目点击处理，控件本身不接收点击和焦点，否则条目点击收不到
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            holder.radioButton.setClickable(false);
            holder.radioButton.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ConditionHolder) convertView.getTag();
        }

        FilterConditionEntity entity = (FilterConditionEntity) getItem(position);
        holder.nameView.setText(entity.getName());
        if (radio) {
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.radioButton.setChecked(entity.isRadioSelected());
        } else {
            holder.radioButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(entity.isChecked());
        }
        return convertView;
    }

    private static class ConditionHolder {
        TextView nameView;
        CheckBox checkBox;
        RadioButton radioButton;
    }
}
