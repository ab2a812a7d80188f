/*
 * Binds a daily plan row's holder to its views. bind looks up the title, content and checkbox
 * views by id in the source, casts each one and stores it in the matching holder field. unbind
 * sets the same three fields back to null, so the holder no longer refers to the row's views.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 工作计划-当日计划
 */
public class DailyPlanAdapter$ViewHolder$$ViewBinder<T extends DailyPlanAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name is the description that findRequiredView and castView report when the
    // id is missing or the view has the wrong type.
    target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTv'"), R.id.title_textView, "field 'mTitleTv'");
    target.mContentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content_textView, "field 'mContentTv'"), R.id.content_textView, "field 'mContentTv'");
    target.mCheckBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox, "field 'mCheckBox'"), R.id.checkBox, "field 'mCheckBox'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mCheckBox = null;
  }
}
