/*
 * Binds Staff rows for a multi-select people list that is grouped under index letters, and tracks
 * each row's check state by position. generateSetSortLettersByChineseCharacters assigns the sort
 * letters first. getView then compares each row's letters with the row above to decide whether to
 * show a group header. getView seeds missing positions as unchecked in the map that
 * getSelectedItemMap hands to callers, and no method here resets that map.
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
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.TeamMember;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.HashMap;
import java.util.List;

public class PeopleSelectAdapter extends IndexedListAdapter {

    /**
     * Each instance has its own map, created in the constructor.
     * Keys are list positions, not staff ids.
     */
    private HashMap<Integer, Boolean> selectedItemMap;

    public PeopleSelectAdapter(Context context) {
        super(context);

        selectedItemMap = new HashMap<Integer, Boolean>();
    }

    /**
     * 得到打过勾的map
     */
    public HashMap<Integer, Boolean> getSelectedItemMap() {
        // Returns the live map, so callers see and change the same entries that getView reads.
        return selectedItemMap;
    }

    /**
     * 按排序方式设置排序字母：0为姓名拼音首字母，1为部门名称
     * @param helper 汉字转化成为拼音的类
     * @param sortType 排序方式
     * @param list 待设置排序字母的列表
     */
    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper helper, int sortType, List<IndexLetter> list) {
        // Sort type 0 needs Staff items and type 1 needs TeamMember items, or the cast fails. Any
        // other type leaves pinyin empty, so every item ends up under "#".
        for (IndexLetter indexLetter : list) {

            // 汉字转换为汉语拼音
            String pinyin = "";
            if (sortType == 0) {
                pinyin = helper.getSelling(((Staff)indexLetter).getRealname());
            } else if (sortType == 1) {
                pinyin = ((TeamMember)indexLetter).getDepartment();
            }

            if (!TextUtils.isEmpty(pinyin)) {
                if (sortType == 0) {
                    // Only the first character is kept: pinyin "li" gives "L", while a leading
                    // digit or symbol fails the [A-Z] test and becomes "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        indexLetter.setSortLetters(sortString.toUpperCase());
                    } else {
                        indexLetter.setSortLetters("#");
                    }
                } else if (sortType == 1) {
                    // Department grouping uses the full department name as the group key.
                    indexLetter.setSortLetters(pinyin);
                }
            } else {
                // A null or empty result from either source also falls back to "#".
                indexLetter.setSortLetters("#");
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PeopleSelectHolder holder;
        // Views are inflated and looked up once per new row. Recycled rows return their holder
        // from the tag.
        if (convertView == null) {
            holder = new PeopleSelectHolder(this);
            convertView = inflater.inflate(R.layout.item_im_people_select_list, null);

            // headerView, checkBox, nameView, departmentView, avatarView
            holder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.departmentView = (TextView) convertView.findViewById(R.id.tv_department);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (PeopleSelectHolder) convertView.getTag();
        }

        // 取当前项的分类字母，与上一项相同时不显示分组头
        final Staff item = (Staff) getItem(position);
        String key = item.getSortLetters();

        // Apart from row 0, the header is hidden for a null key or a key equal to the previous
        // row's key. For example, keys A, A, B show headers on rows 0 and 2. Row 0 always reaches
        // the else branch, so a null key there leaves the header visible with null text.
        if (position != 0 && (key == null || key.equals(((Staff)getItem(position - 1)).getSortLetters()))) {
            holder.headerView.setVisibility(View.GONE);
        } else {
            // An empty key hides the header even at a group boundary.
            if ("".equals(key)) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(key);
            }
        }

        /** 当滚动ListView的时候，根据打勾map来给list重新赋值 **/
        if (getSelectedItemMap().get(position) == null) {
            // initialization data , all are false
            getSelectedItemMap().put(position, false);
        }
        // The box takes this position's stored state, not the state of the row the recycled view
        // last showed. The seeding above keeps the unboxed value from being null.
        holder.checkBox.setChecked(getSelectedItemMap().get(position));

        holder.nameView.setText(item.getRealname());
        // Stores the staff id on the name view's tag so it can be read back from the row's views.
        holder.nameView.setTag(item.getId());
        holder.departmentView.setText(item.getDepName());
        // A fixed query string is appended to the avatar URL before loading, with a 64x64 center
        // crop. A null or empty URL loads the default drawable instead.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Picasso.with(context).load(item.getAvatar() + "?v=2015").resize(64, 64).centerCrop().into(holder.avatarView);
        } else {
            Picasso.with(context).load(R.drawable.default_avatar).into(holder.avatarView);
        }

        return convertView;
    }
}
