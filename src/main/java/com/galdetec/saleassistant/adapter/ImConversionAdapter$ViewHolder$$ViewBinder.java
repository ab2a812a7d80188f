/*
 * Binds a conversation-list row's holder to its views. bind finds six views by id (name, content,
 * time, a red point image, an avatar image and an avatar text) and stores them in the holder.
 * unbind sets every one of those fields back to null.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 会话列表
 */
public class ImConversionAdapter$ViewHolder$$ViewBinder<T extends ImConversionAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView and castView get the same quoted field description, which they use in the
    // message they report when the id is missing or the view has the wrong type.
    target.nameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'nameView'"), R.id.tv_name, "field 'nameView'");
    target.contentView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'contentView'"), R.id.tv_content, "field 'contentView'");
    target.timeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'timeView'"), R.id.tv_time, "field 'timeView'");
    target.redPointView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point, "field 'redPointView'"), R.id.iv_red_point, "field 'redPointView'");
    target.avatarView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarView'"), R.id.iv_avatar, "field 'avatarView'");
    target.avatarTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_avatar, "field 'avatarTv'"), R.id.tv_avatar, "field 'avatarTv'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views once they are unbound.
   */
  @Override
  public void unbind(T target) {
    target.nameView = null;
    target.contentView = null;
    target.timeView = null;
    target.redPointView = null;
    target.avatarView = null;
    target.avatarTv = null;
  }
}
