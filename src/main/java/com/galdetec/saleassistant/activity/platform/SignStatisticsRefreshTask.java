/*
 * Makes SignStatisticsActivity's pull-to-refresh frame refresh automatically when run, packaged as
 * a Runnable.
 */
package com.galdetec.saleassistant.activity.platform;

class SignStatisticsRefreshTask implements Runnable {

    final SignStatisticsActivity activity;

    SignStatisticsRefreshTask(SignStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh(false);
    }
}
