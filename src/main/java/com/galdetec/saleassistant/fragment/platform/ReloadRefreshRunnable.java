/*
 * Posted by TaskListFragment.scheduleRefresh after a detail screen reports a status change; it
 * starts that list's pull-to-refresh again.
 */
package com.galdetec.saleassistant.fragment.platform;

class ReloadRefreshRunnable implements Runnable {
    final TaskListFragment fragment;

    ReloadRefreshRunnable(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
