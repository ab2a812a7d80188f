/*
 * Runnable that calls autoRefresh(false) on the team list fragment's refresh layout; that fragment
 * posts it once, 100 ms after its views are built.
 */
package com.galdetec.saleassistant.fragment.platform;

class TeamListAutoRefreshRunnable implements Runnable {

    final TeamListFragment fragment;

    TeamListAutoRefreshRunnable(TeamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
