/*
 * Holds the name text and icon image of one drop-down menu row. The constructor fills both through
 * ButterKnife.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 下拉菜单适配器
 */
class DropDownMenuAdapter$ViewHolder {
  @Bind(R.id.tv_item_name)
  TextView mTextView;
  @Bind(R.id.imageView)
  ImageView mImageView;

  public DropDownMenuAdapter$ViewHolder(View convertView) {
    ButterKnife.bind(this, convertView);
  }

}
