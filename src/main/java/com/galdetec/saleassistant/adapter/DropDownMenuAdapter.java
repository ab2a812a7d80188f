/*
 * Lists menu item strings, each with an optional icon. Each row's holder is kept under a keyed tag
 * and reused when the row is recycled.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单适配器
 */
public class DropDownMenuAdapter extends BaseListAdapter<String> {

  /**
   * Drawable resource ids, matched to menu items by position. They are set only by the second
   * constructor and used only when there is one icon for each item.
   */
  private List<Integer> icons;

  public DropDownMenuAdapter(Context context) {
    super(context);
  }

  public DropDownMenuAdapter(Context context, ArrayList<Integer> icons) {
    super(context);
    this.icons = icons;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DropDownMenuAdapter$ViewHolder holder;
    if (convertView != null) {
      // The holder is stored under the key R.id.menu_pop_view, not the plain tag, so the read here
      // must use the same key as the setTag below.
      holder = (DropDownMenuAdapter$ViewHolder) convertView.getTag(R.id.menu_pop_view);
    } else {
      convertView = inflater.inflate(R.layout.item_drop_down_menu_list, parent, false);
      holder = new DropDownMenuAdapter$ViewHolder(convertView);
      convertView.setTag(R.id.menu_pop_view, holder);
    }

    holder.mTextView.setText(list.get(position));
    // With 3 items and 3 icons, each row is left-aligned and shows its icon. With 3 items and 2
    // icons, or with no icon list, no row does.
    if (icons != null && icons.size() == list.size()) {
      holder.mTextView.setGravity(Gravity.LEFT);
      holder.mImageView.setVisibility(View.VISIBLE);
      // Picasso loads a drawable resource id here, not a URL.
      Picasso.with(context).load(icons.get(position).intValue()).into(holder.mImageView);
    }
    return convertView;
  }

}
