/*
 * Click handler on the crash screen that shuts the whole application down through the crash
 * library, using the owning XbbErrorActivity as the context.
 */
package com.galdetec.saleassistant.activity;

import android.view.View;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

class CloseAppOnClickListener implements View.OnClickListener {
  final XbbErrorActivity activity;

  CloseAppOnClickListener(XbbErrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    CustomActivityOnCrash.closeApplication(activity);
  }
}
