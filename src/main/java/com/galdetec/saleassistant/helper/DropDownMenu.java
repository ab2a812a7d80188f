package com.galdetec.saleassistant.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdetec.saleassistant.adapter.DropDownMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角的下拉菜单。点击的条目 View 以菜单文字为 tag 交给 PopMenuClickListener。
 */
public class DropDownMenu implements AdapterView.OnItemClickListener {

    /** 菜单宽度(dp) */
    private static final int MENU_WIDTH_DP = 160;

    protected Activity activity;

    /** 菜单文字 */
    protected List<String> items;

    private PopupWindow popupWindow;

    private int menuWidth;

    private PopMenuClickListener listener;

    /**
     * @param items 菜单文字
     * @param icons 菜单图标，与文字一一对应；为 null 时不显示图标
     */
    public DropDownMenu(Activity activity, List<String> items, ArrayList<Integer> icons) {
        this.activity = activity;
        this.items = items;
        buildPopup(icons);
    }

    private void buildPopup(ArrayList<Integer> icons) {
        DropDownMenuAdapter adapter;
        if (icons != null) {
            adapter = new DropDownMenuAdapter(activity, icons);
        } else {
            adapter = new DropDownMenuAdapter(activity);
        }
        adapter.setList(items, false);

        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        menuWidth = (int) (MENU_WIDTH_DP * activity.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(listView, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景后点击外部才能关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 在 anchor(标题栏)下方靠右弹出
     */
    public void showPop(View anchor) {
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - menuWidth, 0);
    }

    /**
     * The popup closes first. The row view then gets the tag from getItemTag and goes to the
     * listener, if one is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        view.setTag(getItemTag(position));
        if (listener != null) {
            listener.onPopMenuClick(view);
        }
    }

    /**
     * 点击条目的 tag：菜单文字
     */
    protected Object getItemTag(int position) {
        return items.get(position);
    }

    public void setOnPopMenuClickListener(PopMenuClickListener listener) {
        this.listener = listener;
    }
}
