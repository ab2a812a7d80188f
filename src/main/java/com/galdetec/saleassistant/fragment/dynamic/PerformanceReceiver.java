package com.galdetec.saleassistant.fragment.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Targets, contracts or payments changed ("com.galdetec.xbb.intent.UPDATE_USER_PERFORMANCE"):
 * reloads the home page figures.
 */
class PerformanceReceiver extends BroadcastReceiver {
    final DynamicFragment fragment;

    PerformanceReceiver(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast may come while another tab is showing, so the reply must not make
        // menu_add visible; parseHomeData clears the flag.
        fragment.pendingRefresh = true;
        fragment.loadHomePage(true, fragment.homePageCallback);
    }
}
