/*
 * When run, starts the owner's pull-to-refresh frame refreshing by code, passing false to
 * autoRefresh.
 */
package com.galdetec.saleassistant.fragment.platform;

/**
 * 触发自动刷新的任务
 */
class DelayedAutoRefreshTask implements Runnable {
    final ApproveSendListFragment owner;

    DelayedAutoRefreshTask(ApproveSendListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.ptrFrame.autoRefresh(false);
    }
}
