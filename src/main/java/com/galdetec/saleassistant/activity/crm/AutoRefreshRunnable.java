/*
 * Runnable that, when run, starts the activity's pull-to-refresh frame refreshing in code, passing
 * false to autoRefresh.
 */
package com.galdetec.saleassistant.activity.crm;

/**
 * 自动刷新
 *
 */
class AutoRefreshRunnable implements Runnable  {
    final SaleChanceSelectActivity activity;
    AutoRefreshRunnable (SaleChanceSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run () {
        activity.ptrFrame.autoRefresh(false);
    }
}
