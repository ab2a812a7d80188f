/*
 * Binds DailyScheduleFragment's title text view and list view from its inflated layout into
 * mTitleTv and mListView, failing with a named-field error if either id is missing, and clears
 * both fields in unbind.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.galdetec.saleassistant.R;

public class DailyScheduleFragment$$ViewBinder<T extends DailyScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_textView, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mListView = null;
  }
}
