/*
 * Runnable posted by WorkReportListFragment.refreshList; it starts the fragment's pull-to-refresh
 * layout refreshing, so code outside the fragment can ask for a reload.
 */
package com.galdetec.saleassistant.fragment.platform;

/**
 * @ClassName RefreshListTask
 */
class RefreshListTask implements Runnable {
    final WorkReportListFragment fragment;

    RefreshListTask(WorkReportListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
