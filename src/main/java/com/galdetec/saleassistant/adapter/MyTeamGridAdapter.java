/*
 * Fills the team pop-up menu grid, one cell per MyTeamGridMenu item showing its icon resource and
 * name. The item list, inflater and getItem are inherited from BaseListAdapter.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;

/**
 * 我的团队弹出菜单的网格适配器.
 *
 */
public class MyTeamGridAdapter extends BaseListAdapter<MyTeamGridMenu> {

    public MyTeamGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh cell is inflated on every call and the recycled view passed in is replaced, so
        // nothing carries over from an earlier item.
        view = inflater.inflate(R.layout.item_mytem_pop_grid, null);

        ImageView mMenuIv = (ImageView) view.findViewById(R.id.iv_menu_icon);
        TextView mMenuTv = (TextView) view.findViewById(R.id.tv_name);

        MyTeamGridMenu menu = (MyTeamGridMenu) getItem(position);

        mMenuIv.setImageResource(menu.getResId());
        mMenuTv.setText(menu.getName());

        return view;
    }

}
