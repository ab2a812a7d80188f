package com.galdetec.saleassistant.fragment.platform;

class ContractAutoRefreshTask implements Runnable {
    final ContractListFragment fragment;

    ContractAutoRefreshTask(ContractListFragment fragment2) {
        fragment = fragment2;
    }

    /**
     * Starts the fragment's pull refresh; it touches the view, so run it on the UI thread.
     */
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
