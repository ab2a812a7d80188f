/*
 * Runnable that starts the task send list fragment's pull-to-refresh by calling autoRefresh(false)
 * on its refresh layout.
 */
package com.galdetec.saleassistant.fragment.platform;

class TaskAutoRefreshTask implements Runnable {

    final TaskSendListFragment fragment;

    TaskAutoRefreshTask(TaskSendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
