package com.galdetec.saleassistant.fragment.crm;

/**
 * Posted from initViews to start the first pull-to-refresh load.
 */
class CustomerFocusAutoRefreshTask implements Runnable {
    final CustomerFocusFragment fragment;

    CustomerFocusAutoRefreshTask(CustomerFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
