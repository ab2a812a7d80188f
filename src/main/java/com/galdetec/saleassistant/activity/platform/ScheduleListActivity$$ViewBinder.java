/*
 * Wires the schedule list screen's views and drawables into its fields. bind looks up the required
 * container and close image, attaches a click listener to the close image, and loads the up and
 * down arrow drawables from resources. unbind clears only the two view fields and leaves the
 * drawables set.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galdetec.saleassistant.R;

// Generated code from Butter Knife. Do not modify!
public class ScheduleListActivity$$ViewBinder<T extends com.galdetec.saleassistant.activity.platform.ScheduleListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Butter Knife uses the description string to name the field in its error when the view is
    // absent from the layout.
    target.mWeekDayContainerLayout = finder.castView((View) finder.findRequiredView(source, R.id.fragmentContainer, "field 'mWeekDayContainerLayout'"), R.id.fragmentContainer, "field 'mWeekDayContainerLayout'");
    view = finder.findRequiredView(source, R.id.close_imageView, "field 'mCloseIv' and method 'closeIv'");
    target.mCloseIv = finder.castView(view, R.id.close_imageView, "field 'mCloseIv'");
    view.setOnClickListener(new ScheduleListClickListener(this, target));
    Resources res = finder.getContext(source).getResources();
    target.mUpDrawable = res.getDrawable(R.drawable.arrow_up);
    target.mDownDrawable = res.getDrawable(R.drawable.arrow_down);
  }

  @Override public void unbind(T target) {
    target.mWeekDayContainerLayout = null;
    target.mCloseIv = null;
  }
}
