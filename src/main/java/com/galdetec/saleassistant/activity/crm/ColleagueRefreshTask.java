/*
 * Runnable that calls autoRefresh(false) on the ptrFrame of the
 * ColleagueSelectSeePerformanceActivity passed to its constructor, each time it runs.
 */
package com.galdetec.saleassistant.activity.crm;

class ColleagueRefreshTask implements Runnable {

    final ColleagueSelectSeePerformanceActivity activity;

    ColleagueRefreshTask(ColleagueSelectSeePerformanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.ptrFrame.autoRefresh(false);
    }

}
