package com.galdetec.saleassistant.fragment.platform;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Moves the long-press bar on the sign button. PressTimerThread sends what 1 with the elapsed
 * milliseconds in arg1; a full press is 2000 ms.
 */
class PressProgressHandler extends Handler {
    final SignListFragment fragment;

    PressProgressHandler(SignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int elapsed = msg.arg1;
            // Scaled to the bar's maximum, e.g. 1000 ms of a 100 max bar gives 50.
            fragment.pressProgressBar.setProgress(
                    (int) ((long) Math.min(elapsed, 2000) * fragment.pressProgressBar.getMax() / 2000));
            // The press is complete and the sign-in has started, so the bar goes away.
            if (elapsed >= 2000) {
                fragment.pressProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
