package com.galdetec.saleassistant.fragment.crm;

class AutoRefreshRunnable2 implements Runnable {
    final SaleChanceListFragment fragment;

    AutoRefreshRunnable2(SaleChanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Starts the refresh in code, which runs onRefreshBegin and loads page 1.
        fragment.refreshLayout.autoRefresh(false);
    }
}
