/*
 * Builds an indexed staff list for colleague performance, where each row shows a staff member's
 * real name under an optional group header. generateSetSortLettersByChineseCharacters first gives
 * every item its sort letters. getView later compares those letters between neighbouring rows to
 * place headers, so the assignment must run before the list is shown. Both methods cast items to
 * Staff, so every IndexLetter given to this adapter must be a Staff.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.List;

/**
 * 展示同事业绩
 */
public class ColleaguePerformanceAdapter extends IndexedListAdapter {

    public ColleaguePerformanceAdapter(Context context) {
        super(context);
    }

    // 给分组赋字母：类型0按姓名拼音首字母，类型1按部门名称
    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int mPersonType, List<IndexLetter> mObjects) {
        for (IndexLetter person : mObjects) {
            String pinyin = "";
            if (mPersonType == 0) {
                // 汉字转换成拼音
                pinyin = pinyinHelper.getSelling(((Staff) person).getRealname());
            } else if (mPersonType == 1) {
                pinyin = ((Staff) person).getDepName();
            }
            // Any other person type leaves pinyin empty and falls into the "#" branch below, as
            // does a blank name or department name.
            if (!TextUtils.isEmpty(pinyin)) {
                if(mPersonType == 0){
                    // For example, a name whose pinyin begins "zhang" gives "Z", while a leading
                    // digit or symbol fails the A-Z match and is grouped under "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        person.setSortLetters(sortString.toUpperCase());
                    } else {
                        person.setSortLetters("#");
                    }
                }else if (mPersonType == 1){
                    // In department mode the whole department name becomes the group label, so
                    // each department gets its own header instead of a single letter.
                    person.setSortLetters(pinyin);
                }

            } else {
                person.setSortLetters("#");
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColleagueViewHolder holder;
        if (convertView == null) {
            holder = new ColleagueViewHolder(this);
            convertView = inflater.inflate(R.layout.item_colleague_performance_list, null);
            holder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ColleagueViewHolder) convertView.getTag();
        }

        Staff staff = (Staff) getItem(position);
        holder.nameView.setText(staff.getRealname());

        String sortString = staff.getSortLetters();

        // 判断sortString与前一个sortString是否相同，如果不相同，则显示头部的sortString
        if (position == 0 || (sortString != null && !sortString.equals(((Staff) getItem(position - 1)).getSortLetters()))) {
            // An empty sort string still starts a new group but shows no header. Headers appear
            // only where the letters change from the previous row, so items must already be
            // ordered by sort letters or the same header repeats.
            if ("".equals(sortString)) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(sortString);
            }
        } else {
            holder.headerView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
