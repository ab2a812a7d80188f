/*
 * Runnable that WorkReportListFragment.initViews posts 100 ms after view setup; it starts the
 * fragment's pull-to-refresh layout refreshing for the first load.
 */
package com.galdetec.saleassistant.fragment.platform;

/**
 * @ClassName InitialRefreshTask
 */
class InitialRefreshTask implements Runnable {
    final WorkReportListFragment fragment;

    InitialRefreshTask(WorkReportListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
