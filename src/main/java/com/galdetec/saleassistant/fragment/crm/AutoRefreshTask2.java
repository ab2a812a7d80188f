package com.galdetec.saleassistant.fragment.crm;

/**
 * Posted from initViews to start the first pull-to-refresh load.
 */
class AutoRefreshTask2 implements Runnable {
    final CustomerFocusFragment fragment;

    AutoRefreshTask2(CustomerFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
