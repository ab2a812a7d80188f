/*
 * Posted by doRefresh; starts the header's auto refresh, which calls onRefreshBegin and reloads
 * page 1.
 */
package com.galdetec.saleassistant.fragment.crm;

class RefreshTask implements Runnable {

    final CustomerListFragment fragment;

    RefreshTask(CustomerListFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.ptrFrameLayout.autoRefresh(false);
    }
}
