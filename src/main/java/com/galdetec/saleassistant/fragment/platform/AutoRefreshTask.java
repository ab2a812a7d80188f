/*
 * Posted from the list screen's setup, it starts the pull-to-refresh loading of the first page of
 * sign-ins.
 */
package com.galdetec.saleassistant.fragment.platform;

class AutoRefreshTask implements Runnable {
    private final SignListFragment signListFragment;

    AutoRefreshTask(SignListFragment signListFragment) {

        this.signListFragment = signListFragment;
    }

    @Override
    public void run() {
        signListFragment.refreshLayout.autoRefresh(false);
    }
}
