package com.galdetec.saleassistant.activity.crm;

/**
 * Runnable that auto-refreshes the knowledge list.
 */
class KnowledgeListRefreshRunnable implements Runnable {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeListActivity	activity;

	/**
	 * Creates a new refresh runnable for the activity.
	 * @param activity activity that owns the refresh layout
	 */
	KnowledgeListRefreshRunnable(KnowledgeListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Trigger an auto refresh of the list.
	 */
	@Override
	public void run() {
		// Starts the refresh through the layout, so its own refresh handling does the load.
		activity.refreshLayout.autoRefresh(false);
	}
}
