/*
 * Starts the TaskListFragment's pull-to-refresh through code; initViews posts it 100 ms after
 * building the views.
 */
package com.galdetec.saleassistant.fragment.platform;

class InitialRefreshRunnable implements Runnable {
	final TaskListFragment fragment;

	InitialRefreshRunnable(TaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.autoRefresh(false);
	}
}
