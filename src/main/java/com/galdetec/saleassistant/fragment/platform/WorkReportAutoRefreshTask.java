/*
 * Runnable that WorkReportFragment posts at setup; it starts the pull-to-refresh, so
 * onRefreshBegin resets filters and loads page 1.
 */
package com.galdetec.saleassistant.fragment.platform;

class WorkReportAutoRefreshTask implements Runnable {
    final WorkReportFragment fragment;

    WorkReportAutoRefreshTask(WorkReportFragment fragment2) {
        fragment = fragment2;
    }

    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
