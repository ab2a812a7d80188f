/*
 * Posted by SelectRecentApproveFragment after its views are set up, so the first list load starts
 * as an automatic pull-to-refresh.
 */
package com.galdetec.saleassistant.fragment.platform;

class RecentApproveRefreshTask implements Runnable {
    final SelectRecentApproveFragment fragment;

    RecentApproveRefreshTask(SelectRecentApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
