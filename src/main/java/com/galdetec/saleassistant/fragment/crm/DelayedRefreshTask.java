/*
 * Runnable posted by doRefresh that starts the focus fragment's pull-to-refresh with
 * autoRefresh(false).
 */
package com.galdetec.saleassistant.fragment.crm;

class DelayedRefreshTask implements Runnable {
    final CustomerFocusFragment fragment;

    DelayedRefreshTask(CustomerFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
