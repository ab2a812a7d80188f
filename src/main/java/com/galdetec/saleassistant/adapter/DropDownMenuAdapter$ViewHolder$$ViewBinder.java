/*
 * Binds a drop-down menu row's holder to its views. bind finds the item name text and the icon
 * image by id and assigns them. unbind nulls both fields.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 下拉菜单适配器
 */
public class DropDownMenuAdapter$ViewHolder$$ViewBinder<T extends DropDownMenuAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView reports the quoted field name when the layout has no view with that id.
    target.mTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_name, "field 'mTextView'"), R.id.tv_item_name, "field 'mTextView'");
    target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView, "field 'mImageView'"), R.id.imageView, "field 'mImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mTextView = null;
    target.mImageView = null;
  }
}
