/*
 * Shows a staff list with letter section headers and avatars, building on IndexedListAdapter.
 * generateSetSortLettersByChineseCharacters first gives each Staff a sort key. With sort 0 the key
 * is the uppercase first letter of the name's pinyin, or "#" when that letter is not A-Z. With
 * sort 1 it is the department name itself, and "#" when the chosen text is empty. getView shows a
 * row's key as a header only where it differs from the previous row's key. Each section therefore
 * gets one header only if the list is already ordered by key. Rows reuse their views through
 * StaffViewHolder tags.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.List;

public class StaffListAdapter extends IndexedListAdapter {

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public StaffListAdapter(Context context) {
        super(context);
    }

    /**
     * 为汉字转化为拼音
     *
     * @param sort 0 首字母, 1 部门名称
     */
    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper mPinyinHelper,
                                                             int sort, List<IndexLetter> list) {
        // Each entity is cast to Staff, so the list must hold only Staff objects.
        for (IndexLetter entity : list) {
            // 汉字转拼音
            String pinyin = "";
            // A sort other than 0 or 1 leaves the text empty, so every entity gets "#".
            if (sort == 0) {
                pinyin = mPinyinHelper.getSelling(((Staff) entity).getRealname());
            } else if (sort == 1) {
                pinyin = ((Staff) entity).getDepName();
            }
            if (!TextUtils.isEmpty(pinyin)) {
                // 取出拼音的首字母
                if (sort == 0) {
                    // Example: pinyin "zhangsan" gives "Z"; pinyin that starts with a digit or
                    // symbol gives "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        // 是否是26个大写字母
                        entity.setSortLetters(sortString.toUpperCase());
                    } else {
                        entity.setSortLetters("#");
                    }
                } else if (sort == 1) {
                    // The whole department name becomes the key, so each department forms its own
                    // section.
                    entity.setSortLetters(pinyin);
                }
            } else {
                entity.setSortLetters("#");
            }
        }
    }

    /**
     * 增加显示的 item
     */

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        StaffViewHolder staffViewHolder = null;
        if (view == null) {
            staffViewHolder = new StaffViewHolder(this);
            view = inflater.inflate(R.layout.item_team_member_list, null);
            staffViewHolder.headerText = (TextView) view.findViewById(R.id.tv_header);
            staffViewHolder.companyText = (TextView) view.findViewById(R.id.tv_company);
            staffViewHolder.levelText = (TextView) view.findViewById(R.id.tv_level);
            staffViewHolder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            view.setTag(staffViewHolder);
        } else {
            staffViewHolder = (StaffViewHolder) view.getTag();
        }
        Staff entity = (Staff) getItem(position);

        staffViewHolder.companyText.setText(entity.getRealname());
        staffViewHolder.levelText.setText(entity.getPosition());

        String positionSort = entity.getSortLetters();
        // Hidden when this key matches the previous row's key, or when it is null past the first
        // row. Position 0 never takes this branch, so the first row can still show a header.
        if (position != 0 && (positionSort == null || positionSort
                .equals(((Staff) getItem(position - 1)).getSortLetters()))) {
            staffViewHolder.headerText.setVisibility(View.GONE);
        } else if (("").equals(positionSort)) {
            staffViewHolder.headerText.setVisibility(View.GONE);
        } else {
            // Starts a new section. Visibility is set in every branch because the view may be
            // recycled.
            staffViewHolder.headerText.setVisibility(View.VISIBLE);
            staffViewHolder.headerText.setText(positionSort);
        }

        if (TextUtils.isEmpty(entity.getAvatar())) {
            // Cancelling stops an earlier pending load for this recycled view from replacing the
            // default head.
            Picasso.with(context).cancelRequest(staffViewHolder.avatar);
            staffViewHolder.avatar.setImageResource(R.drawable.default_user_head);
        } else {
            // The default head shows while the avatar loads and if it fails.
            Picasso.with(context)
                    .load(entity.getAvatar() + "?v=2015")
                    .error(R.drawable.default_user_head)
                    .placeholder(R.drawable.default_user_head)
                    .into(staffViewHolder.avatar);
        }
        return view;
    }

}
