/*
 * Retry handler on the welcome screen's network error view: it hides that view, then asks the
 * activity to check the network again.
 */
package com.galdetec.saleassistant.activity;

import android.view.View;

class HideSplashOnClickListener implements View.OnClickListener {
  final WelcomeActivity activity;

  HideSplashOnClickListener(WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.networkErrorView.setVisibility(View.GONE);
    activity.checkNetwork();
  }
}
