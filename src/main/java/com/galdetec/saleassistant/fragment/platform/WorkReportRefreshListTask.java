/*
 * Runnable posted by refreshList; it starts the pull-to-refresh, which resets filters and reloads
 * page 1.
 */
package com.galdetec.saleassistant.fragment.platform;

class WorkReportRefreshListTask implements Runnable {
    final WorkReportFragment fragment;

    WorkReportRefreshListTask(WorkReportFragment fragment2) {
        fragment = fragment2;
    }

    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
