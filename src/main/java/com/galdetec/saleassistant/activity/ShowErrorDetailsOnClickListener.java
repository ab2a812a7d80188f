/*
 * Shows the full crash details from the crash library in a dialog with close and copy buttons. The
 * text is read from the error activity's intent and trimmed once, so the dialog and the copy
 * action share exactly the same string. After show(), the dialog's message TextView is looked up
 * by android.R.id.message and resized.
 */
package com.galdetec.saleassistant.activity;

import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.galdetec.saleassistant.R;

class ShowErrorDetailsOnClickListener implements View.OnClickListener {
  final XbbErrorActivity activity;

  ShowErrorDetailsOnClickListener(XbbErrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String errorInformation =
        CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.getIntent()).trim();
    TextView textView = (TextView) new AlertDialog.Builder(activity)
        .setTitle(R.string.xbb_error_activity_error_details_title)
        .setMessage(errorInformation)
        .setNegativeButton(R.string.xbb_error_activity_error_details_close, null)
        .setNeutralButton(R.string.xbb_error_activity_error_details_copy,
            new CopyErrorDetailsOnClickListener(this, errorInformation)).show().findViewById(
            android.R.id.message);
    // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled unit such as
    // sp would convert that size a second time.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        activity.getResources().getDimension(
            R.dimen.customactivityoncrash_error_activity_error_details_text_size));
  }
}
