package com.galdetec.saleassistant.activity.crm;

/**
 * Runnable that auto-refreshes the knowledge list.
 */
class KnowledgeListDelayedRefresh implements Runnable {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeListActivity	activity;

	/**
	 * Creates a new refresh action for the activity.
	 * @param activity activity that owns the refresh layout
	 */
	KnowledgeListDelayedRefresh(KnowledgeListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Run the auto refresh.
	 */
	@Override
	public void run() {
		// Starts the refresh through the layout, so its own refresh handling does the load.
		activity.refreshLayout.autoRefresh(false);

	}
}
