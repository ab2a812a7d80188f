/*
 * Posted 100 ms after the business list view is set up; running it starts the pull-to-refresh,
 * whose onRefreshBegin requests page 1.
 */
package com.galdetec.saleassistant.fragment.platform;

class ApproveRelativeRefreshTask implements Runnable {

	final RelativeBusinessFragment fragment;

	ApproveRelativeRefreshTask(RelativeBusinessFragment activity) {
		this.fragment = activity;
	}

	@Override
	public void run() {
		fragment.ptrFrame.autoRefresh(false);
	}
}
