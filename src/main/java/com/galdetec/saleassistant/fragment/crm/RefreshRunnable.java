/*
 * Runnable that starts a refresh on the pool fragment's refreshLayout through autoRefresh(false)
 * each time it runs.
 */
package com.galdetec.saleassistant.fragment.crm;

class RefreshRunnable implements Runnable {
    final PublicCustomerPoolFragment fragment;

    RefreshRunnable(PublicCustomerPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
