/*
 * Deferred task for the welcome screen that first closes every activity tracked by AppManager and
 * then starts the given intent from the welcome activity's context.
 */
package com.galdetec.saleassistant.activity;

import android.content.Intent;

import com.galdetec.saleassistant.app.AppManager;

class FinishAllAndStartRunnable implements Runnable {
  final WelcomeActivity activity;
  final Intent intent;

  @Override
  public void run() {
    AppManager.getAppManager().finishAllActivity();
    activity.context.startActivity(intent);
  }

  FinishAllAndStartRunnable(WelcomeActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }
}
