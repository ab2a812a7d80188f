package com.galdetec.saleassistant.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 下拉菜单，点击的条目 View 以其位置(Integer)为 tag 交给 PopMenuClickListener。
 */
public class IndexedDropDownMenu extends DropDownMenu {

    public IndexedDropDownMenu(Activity activity, String[] items) {
        super(activity, Arrays.asList(items), null);
    }

    public IndexedDropDownMenu(Activity activity, String[] items, ArrayList<Integer> icons) {
        super(activity, Arrays.asList(items), icons);
    }

    @Override
    protected Object getItemTag(int position) {
        return position;
    }
}
