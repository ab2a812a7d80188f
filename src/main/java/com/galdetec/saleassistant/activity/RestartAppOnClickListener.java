/*
 * Restart button handler of the crash screen: it builds an intent for the activity class it was
 * given and has the crash library restart the application with that intent.
 */
package com.galdetec.saleassistant.activity;

import android.content.Intent;
import android.view.View;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

class RestartAppOnClickListener implements View.OnClickListener {
  final XbbErrorActivity activity;
  /**
   * Raw Class type; XbbErrorActivity passes in the restart activity class read from its own launch
   * intent.
   */
  private final Class targetClass;

  RestartAppOnClickListener(XbbErrorActivity activity, Class targetClass) {
    this.activity = activity;
    this.targetClass = targetClass;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, targetClass);
    CustomActivityOnCrash.restartApplicationWithIntent(activity, intent);
  }
}
