/*
 * Runnable that refreshList posts after 100 ms; running it starts the fragment's pull-to-refresh,
 * which reloads page 1 through onRefreshBegin.
 */
package com.galdetec.saleassistant.fragment.platform;

class MonthlyStatisticsRefreshListTask implements Runnable {
    final MonthlyStatisticsFragment fragment;

    MonthlyStatisticsRefreshListTask(MonthlyStatisticsFragment fragment2) {
        fragment = fragment2;
    }

    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
