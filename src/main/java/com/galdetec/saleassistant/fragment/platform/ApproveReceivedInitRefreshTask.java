/*
 * Once posted and run, starts the received list's pull-to-refresh, which calls onRefreshBegin and
 * loads page 1.
 */
package com.galdetec.saleassistant.fragment.platform;

class ApproveReceivedInitRefreshTask implements Runnable {
	final ApproveReceivedListFragment fragment;

	ApproveReceivedInitRefreshTask(ApproveReceivedListFragment activity) {
		this.fragment = activity;
	}

	@Override
	public void run() {
		fragment.ptrFrame.autoRefresh(false);
	}
}
