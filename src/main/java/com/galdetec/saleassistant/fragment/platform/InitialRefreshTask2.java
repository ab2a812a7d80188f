package com.galdetec.saleassistant.fragment.platform;

/**
 * Starts the first load: autoRefresh shows the header and calls onRefreshBegin.
 */
final class InitialRefreshTask2 implements Runnable {

    final WorkReportListFragment2 fragment;

    InitialRefreshTask2(WorkReportListFragment2 fragment) {
        this.fragment = fragment;
    }

    /* @see java.lang.Runnable#run() */
    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }

}
