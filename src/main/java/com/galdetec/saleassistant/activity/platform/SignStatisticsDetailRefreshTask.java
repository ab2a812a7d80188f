/*
 * Makes SignStatisticsDetailActivity's pull-to-refresh frame refresh automatically when run,
 * packaged as a Runnable.
 */
package com.galdetec.saleassistant.activity.platform;

class SignStatisticsDetailRefreshTask implements Runnable {

    final SignStatisticsDetailActivity activity;

    SignStatisticsDetailRefreshTask(SignStatisticsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh(false);
    }
}
