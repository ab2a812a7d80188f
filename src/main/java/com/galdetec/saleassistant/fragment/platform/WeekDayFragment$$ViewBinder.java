/*
 * Assigns the views with ids background_tableRow, redPoint_tableRow and radioGroup to
 * WeekDayFragment's matching fields when ButterKnife.bind is called; each lookup is required, and
 * the quoted field name is the text used to describe a failed lookup.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;

import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

public class WeekDayFragment$$ViewBinder<T extends WeekDayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background_tableRow, "field 'mBgTableRow'");
    target.mBgTableRow = finder.castView(view, R.id.background_tableRow, "field 'mBgTableRow'");
    view = finder.findRequiredView(source, R.id.redPoint_tableRow, "field 'mRedPointTableRow'");
    target.mRedPointTableRow = finder.castView(view, R.id.redPoint_tableRow, "field 'mRedPointTableRow'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radioGroup, "field 'mRadioGroup'");
  }

  /**
   * Clears the three fields so the fragment no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mBgTableRow = null;
    target.mRedPointTableRow = null;
    target.mRadioGroup = null;
  }
}
