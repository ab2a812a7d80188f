/*
 * Runnable that MonthlyStatisticsFragment posts at setup; running it starts the fragment's
 * pull-to-refresh, which calls onRefreshBegin and requests page 1.
 */
package com.galdetec.saleassistant.fragment.platform;

class MonthlyStatisticsAutoRefreshTask implements Runnable {
    final MonthlyStatisticsFragment fragment;

    MonthlyStatisticsAutoRefreshTask(MonthlyStatisticsFragment fragment2) {
        fragment = fragment2;
    }

    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
