package com.galdetec.saleassistant.fragment.crm;

class SaleChanceAutoRefreshRunnable implements Runnable {
    final SaleChanceListFragment fragment;

    SaleChanceAutoRefreshRunnable(SaleChanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Starts the refresh in code, which runs onRefreshBegin and loads page 1.
        fragment.refreshLayout.autoRefresh(false);
    }
}
