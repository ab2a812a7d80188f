/*
 * Runnable that starts the pull-to-refresh of a WeeklyReportStatisticsFragment through its
 * ptrFrame field when run.
 */
package com.galdetec.saleassistant.fragment.platform;

final class StatisticsRefreshTask implements Runnable {

    final WeeklyReportStatisticsFragment fragment;

    StatisticsRefreshTask(WeeklyReportStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /* @see java.lang.Runnable#run() */
    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }

}
