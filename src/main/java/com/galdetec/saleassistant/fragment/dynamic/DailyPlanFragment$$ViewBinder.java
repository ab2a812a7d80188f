/*
 * Wires DailyPlanFragment's list view: bind looks up the required listView id in the inflated
 * layout and stores it in mListView, and unbind nulls that field so the fragment drops its
 * reference to the view.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.galdetec.saleassistant.R;

public class DailyPlanFragment$$ViewBinder<T extends DailyPlanFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
