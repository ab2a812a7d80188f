/*
 * Alarm screen button handler that first cancels the activity's notification and then starts the
 * intent it was built with.
 */
package com.galdetec.saleassistant.activity;

import android.content.Intent;
import android.view.View;

class StartIntentOnClickListener implements View.OnClickListener {
  private final Intent intent;
  final AlarmActivity activity;

  StartIntentOnClickListener(AlarmActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void onClick(View v) {
    activity.cancelNotification();
    activity.startActivity(intent);
  }
}
