package com.galdetec.saleassistant.fragment.platform;

/**
 * First load, posted 100 ms after the view is built; autoRefresh leads to onRefreshBegin and page
 * 1.
 */
final class WeeklyStatisticsInitialRefreshTask implements Runnable {

    final WeeklyReportStatisticsFragment fragment;

    WeeklyStatisticsInitialRefreshTask(WeeklyReportStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /* @see java.lang.Runnable#run() */
    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }

}
