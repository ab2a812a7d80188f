package com.galdetec.saleassistant.activity.crm;

import com.galdetec.saleassistant.widget.OnRatingChangeListener;

/**
 * Keeps the selected rating on the activity for later use.
 */
class ContactAddRatingListener implements OnRatingChangeListener {
	/**
	 * Outer activity reference.
	 */
	final ContactAddActivity	activity;

	/**
	 * Creates a new callback for rating changes.
	 * @param activity activity that owns the rating view
	 */
	ContactAddRatingListener(ContactAddActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handle rating changes.
	 *
	 * @param rating
	 *            current rating
	 */
	@Override
	public void onRatingChanged(int rating) {
		// Only stores the value; nothing is redrawn here.
		activity.importantDegree = rating;
	}
}
