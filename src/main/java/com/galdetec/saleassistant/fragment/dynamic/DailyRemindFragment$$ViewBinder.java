/*
 * Connects DailyRemindFragment to its layout. bind finds each required view by id, casts it into
 * the matching field, and attaches click listeners that call the fragment's netError, sign,
 * viewSchedule, writeReport and viewPlan methods. When an id is missing from the layout,
 * findRequiredView fails with an error that names the field or method given in its description
 * string, so every listed id must exist. unbind nulls only the fields; the listeners stay attached
 * to the views.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.galdetec.saleassistant.R;

public class DailyRemindFragment$$ViewBinder<T extends DailyRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The error text view is both stored and clickable, so its description names both the field
    // and the method.
    view = finder.findRequiredView(source, R.id.netError_textView, "field 'mNetErrorTv' and method 'netError'");
    target.mNetErrorTv = finder.castView(view, R.id.netError_textView, "field 'mNetErrorTv'");
    // DebouncingOnClickListener drops further clicks on debounced views until the current one has
    // been handled, so a quick double tap calls netError only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.netError();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    // Each content and detail text view is found and cast in a single expression, since none of
    // them gets a listener.
    target.mSignTv = finder.castView(finder.findRequiredView(source, R.id.sign_textView, "field 'mSignTv'"), R.id.sign_textView, "field 'mSignTv'");
    target.mSignContentTv = finder.castView(finder.findRequiredView(source, R.id.signContent_textView, "field 'mSignContentTv'"), R.id.signContent_textView, "field 'mSignContentTv'");
    target.mScheduleTv = finder.castView(finder.findRequiredView(source, R.id.schedule_textView, "field 'mScheduleTv'"), R.id.schedule_textView, "field 'mScheduleTv'");
    target.mScheduleContentTv = finder.castView(finder.findRequiredView(source, R.id.scheduleContent_textView, "field 'mScheduleContentTv'"), R.id.scheduleContent_textView, "field 'mScheduleContentTv'");
    target.mScheduleDetailTv = finder.castView(finder.findRequiredView(source, R.id.scheduleDetail_textView, "field 'mScheduleDetailTv'"), R.id.scheduleDetail_textView, "field 'mScheduleDetailTv'");
    target.mReportTv = finder.castView(finder.findRequiredView(source, R.id.report_textView, "field 'mReportTv'"), R.id.report_textView, "field 'mReportTv'");
    target.mReportContentTv = finder.castView(finder.findRequiredView(source, R.id.reportContent_textView, "field 'mReportContentTv'"), R.id.reportContent_textView, "field 'mReportContentTv'");
    target.mPlanTv = finder.castView(finder.findRequiredView(source, R.id.plan_textView, "field 'mPlanTv'"), R.id.plan_textView, "field 'mPlanTv'");
    target.mPlanContentTv = finder.castView(finder.findRequiredView(source, R.id.planContent_textView, "field 'mPlanContentTv'"), R.id.planContent_textView, "field 'mPlanContentTv'");
    target.mPlanDetailTv = finder.castView(finder.findRequiredView(source, R.id.planDetail_textView, "field 'mPlanDetailTv'"), R.id.planDetail_textView, "field 'mPlanDetailTv'");
    // The four buttons are looked up only to attach listeners; no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.sign_button, "method 'sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.sign();
      }
    });
    view = finder.findRequiredView(source, R.id.schedule_button, "method 'viewSchedule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.viewSchedule();
      }
    });
    view = finder.findRequiredView(source, R.id.report_button, "method 'writeReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.writeReport();
      }
    });
    view = finder.findRequiredView(source, R.id.plan_button, "method 'viewPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.viewPlan();
      }
    });
  }

  @Override public void unbind(T target) {
    // Sets each of the twelve bound fields to null; after this, fragment code that touches them
    // must check for null, as hideProgressWhenLoaded does for mProgressBar.
    target.mNetErrorTv = null;
    target.mProgressBar = null;
    target.mSignTv = null;
    target.mSignContentTv = null;
    target.mScheduleTv = null;
    target.mScheduleContentTv = null;
    target.mScheduleDetailTv = null;
    target.mReportTv = null;
    target.mReportContentTv = null;
    target.mPlanTv = null;
    target.mPlanContentTv = null;
    target.mPlanDetailTv = null;
  }
}
