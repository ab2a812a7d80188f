package com.galdetec.saleassistant.fragment.platform;

/**
 * Starts the first load: autoRefresh shows the header and calls onRefreshBegin.
 */
final class WeeklyReportInitialRefreshTask implements Runnable {

    final WeeklyReportListFragment fragment;

    WeeklyReportInitialRefreshTask(WeeklyReportListFragment fragment) {
        this.fragment = fragment;
    }

    /* @see java.lang.Runnable#run() */
    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }

}
