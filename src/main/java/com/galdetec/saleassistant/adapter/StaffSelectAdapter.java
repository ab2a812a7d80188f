/*
 * Lists staff with avatar, real name and a checkbox whose state comes from a map of selections
 * keyed by position. A row gets a false entry the first time it is bound. Callers read or change
 * selections through getSelectedItemMap, and clearSelectedStatus drops all of them and redraws.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Staff;

import java.util.HashMap;

/**
 * 人员选择列表数据适配器
 * 
 */
public class StaffSelectAdapter extends BaseListAdapter<Staff> {

    /** 保存选中项 */
    private static HashMap<Integer, Boolean> selectedItemMap;

    /**
     * 构造函数
     * 
     * @param context 上下文环境
     */
    public StaffSelectAdapter(Context context) {
        super(context);
        // The map is static, so all instances share one map, and constructing any adapter replaces
        // it with an empty one.
        selectedItemMap = new HashMap<Integer, Boolean>();
    }


    public HashMap<Integer, Boolean> getSelectedItemMap() {
        return selectedItemMap;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        StaffSelectViewHolder holder;
        if (view == null) {
            holder = new StaffSelectViewHolder(this);
            view = inflater.inflate(R.layout.item_executor_team_list, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_head);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            view.setTag(holder);
        } else {
            holder = (StaffSelectViewHolder) view.getTag();
        }

        // Keys are row positions, not staff, so selections stay with positions if the list data
        // changes.
        if (getSelectedItemMap().get(position) == null) {
            getSelectedItemMap().put(position, false);
        }
        holder.checkBox.setChecked(getSelectedItemMap().get(position));
        Staff staff = (Staff) getItem(position);
        if (!TextUtils.isEmpty(staff.getAvatar())) {
            Picasso.with(context) //
                    .load(staff.getAvatar()) //
                    .placeholder(R.drawable.default_user_head) //
                    .error(R.drawable.default_user_head) //
                    .into(holder.avatarView);

        } else {
            // Cancelling stops an earlier load on a recycled row from replacing the default head.
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.default_user_head);
        }
        
        holder.nameView.setText(staff.getRealname());

        return view;
    }

    
    public void clearSelectedStatus() {
        // A new map is created rather than the old one cleared, so a map obtained earlier from
        // getSelectedItemMap keeps the old selections.
        selectedItemMap = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }
}
