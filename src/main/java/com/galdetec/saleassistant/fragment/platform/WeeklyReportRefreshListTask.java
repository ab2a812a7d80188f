package com.galdetec.saleassistant.fragment.platform;

/**
 * Posted by refreshList; autoRefresh reloads the list from page 1.
 */
final class WeeklyReportRefreshListTask implements Runnable {

    final WeeklyReportListFragment fragment;

    WeeklyReportRefreshListTask(WeeklyReportListFragment fragment) {
        this.fragment = fragment;
    }

    /* @see java.lang.Runnable#run() */
    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }

}
