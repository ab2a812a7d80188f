package com.galdetec.saleassistant.fragment.platform;

/**
 * Posted by refreshList; autoRefresh reloads the list from page 1.
 */
final class RefreshListTask2 implements Runnable {

    final WorkReportListFragment2 fragment;

    RefreshListTask2(WorkReportListFragment2 fragment) {
        this.fragment = fragment;
    }

    /* @see java.lang.Runnable#run() */
    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }

}
