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
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.TeamMember;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 人员选择列表适配器
 */
public class ApprovePeopleSelectAdapter extends IndexedListAdapter {

    /**
     * Checked state is keyed by list position, not staff id. Each adapter instance holds its own
     * map.
     */
    private HashMap<Integer, Boolean> selectedItemMap;

    public ApprovePeopleSelectAdapter(Context context) {
        super(context);
        selectedItemMap = new HashMap<Integer, Boolean>();
    }

    public HashMap<Integer, Boolean> getSelectedItemMap() {
        return selectedItemMap;
    }

    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int needFilterIndex, List<IndexLetter> sourceList) {
        for (IndexLetter letter : sourceList) {
            String pinyin = "";
            if (needFilterIndex == 0) {
                Staff staff = (Staff) letter;
                pinyin = pinyinHelper.getSelling(staff.getRealname());
            } else if (needFilterIndex == 1) {
                TeamMember m = (TeamMember) letter;
                pinyin = m.getDepartment();
            }
            if (!TextUtils.isEmpty(pinyin)) {
                if (needFilterIndex == 0) {
                    // e.g. zhang gives Z.
                    String letters = pinyin.substring(0, 1).toUpperCase();
                    if (letters.matches("[A-Z]")) { // ordinary
                        letter.setSortLetters(letters.toUpperCase());
                    } else {
                        letter.setSortLetters("#"); // special characters
                    }
                } else if (needFilterIndex == 1) {
                    letter.setSortLetters(pinyin);
                }

            } else {
                letter.setSortLetters("#");
            }

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleSelectViewHolder holder = null;
        if (convertView == null) {
            holder = new PeopleSelectViewHolder(this);
            convertView = inflater.inflate(R.layout.item_approve_people_select_list, null);
            holder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.departmentView = (TextView) convertView.findViewById(R.id.tv_department);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (PeopleSelectViewHolder) convertView.getTag();
        }
        // Rows cast every item to Staff.
        Staff staff = (Staff) getItem(position);

        String header = staff.getSortLetters();
        // The header shows only on the first row of each letter group, e.g. letters A, A, B show
        // headers at rows 0 and 2. A null letter hides it, except on row 0.
        if (position != 0 && (header == null || header.equals(((Staff) getItem(position - 1)).getSortLetters()))) {
            holder.headerView.setVisibility(View.GONE);
        } else {
            if ("".equals(header)) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(header);
            }
        }

        // Positions not seen before default to unchecked.
        if (getSelectedItemMap().get(position) == null) {
            getSelectedItemMap().put(position, false);
        }
        holder.checkBox.setChecked(getSelectedItemMap().get(position));
        holder.nameView.setText(staff.getRealname());
        // The tag carries the staff id for later processing.
        holder.nameView.setTag(staff.getId()); // set tag 后期数据处理
        holder.departmentView.setText(staff.getDepName());
        // Avatars are cropped to 64x64. An empty URL shows the default avatar.
        if (!TextUtils.isEmpty(staff.getAvatar())) {
            Picasso.with(context).load(staff.getAvatar()).resize(64, 64).centerCrop().into(holder.avatarView);
        } else {
            Picasso.with(context).load(R.drawable.default_avatar).into(holder.avatarView);
        }
        return convertView;
    }

    /**
     * Replaces the map rather than clearing it, so a map obtained earlier from getSelectedItemMap
     * no longer tracks later changes.
     */
    public void clearSelectedStatus() {
        selectedItemMap = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }

}
