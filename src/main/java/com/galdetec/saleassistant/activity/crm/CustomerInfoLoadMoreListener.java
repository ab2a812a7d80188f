package com.galdetec.saleassistant.activity.crm;

import com.galdetec.saleassistant.widget.ScrollEdgeListener;

/**
 * Loads more linked contacts when the scroll view reaches its bottom edge.
 */
class CustomerInfoLoadMoreListener implements ScrollEdgeListener {
	/**
	 * Outer activity reference.
	 */
	final CustomerInfoDetailActivity	activity;

	/**
	 * Creates a new load-more listener for the activity.
	 *
	 * @param activity
	 *            activity that owns the list
	 */
	CustomerInfoLoadMoreListener(CustomerInfoDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reaching the top edge is ignored on purpose.
	 */
	@Override
	public void onTop() {
		// do nothing
	}

	/**
	 * Load more linked contacts when the view reaches the bottom.
	 */
	@Override
	public void onBottom() {
		// Until the organization fragment exists, reaching the bottom does nothing.
		if (activity.organizationFragment != null) {
			activity.organizationFragment.loadMoreContacts();
		}
	}
}
