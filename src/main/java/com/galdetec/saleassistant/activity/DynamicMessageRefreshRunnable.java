/*
 * When run, starts the activity's refreshLayout auto-refresh with false, so a refresh can be
 * scheduled as a Runnable.
 */
package com.galdetec.saleassistant.activity;

class DynamicMessageRefreshRunnable implements Runnable {
	final DynamicMessageListActivity activity;
	
	DynamicMessageRefreshRunnable (DynamicMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run () {
		activity.refreshLayout.autoRefresh(false);
	}
}
