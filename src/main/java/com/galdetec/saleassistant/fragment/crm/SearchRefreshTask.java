/*
 * Posted 100 ms after initListViews; starts the first load through the header's auto refresh and
 * onRefreshBegin.
 */
package com.galdetec.saleassistant.fragment.crm;

class SearchRefreshTask implements Runnable {

    final CustomerListFragment fragment;

    SearchRefreshTask(CustomerListFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.ptrFrameLayout.autoRefresh(false);
    }
}
