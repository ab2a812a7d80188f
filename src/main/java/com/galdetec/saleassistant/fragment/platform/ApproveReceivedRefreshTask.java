/*
 * Posted by refreshList; when run it starts the received list's pull-to-refresh, which reloads
 * page 1 through onRefreshBegin.
 */
package com.galdetec.saleassistant.fragment.platform;

class ApproveReceivedRefreshTask implements Runnable {
	final ApproveReceivedListFragment fragment;

	ApproveReceivedRefreshTask(ApproveReceivedListFragment activity) {
		this.fragment = activity;
	}

	@Override
	public void run() {
		fragment.ptrFrame.autoRefresh(false);
	}
}
