/*
 * Runnable that starts a refresh on the pool fragment's refreshLayout with autoRefresh(false) when
 * run.
 */
package com.galdetec.saleassistant.fragment.crm;

class AutoRefreshRunnable implements Runnable {
    final PublicCustomerPoolFragment fragment;

    AutoRefreshRunnable(PublicCustomerPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
