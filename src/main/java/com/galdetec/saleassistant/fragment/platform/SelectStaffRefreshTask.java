/*
 * Posted by SelectStaffFragment after its views are set up, so the first page loads as an
 * automatic pull-to-refresh.
 */
package com.galdetec.saleassistant.fragment.platform;

class SelectStaffRefreshTask implements Runnable {

    final SelectStaffFragment fragment;

    SelectStaffRefreshTask(SelectStaffFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
