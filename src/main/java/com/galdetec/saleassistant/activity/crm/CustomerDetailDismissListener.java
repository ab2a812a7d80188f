package com.galdetec.saleassistant.activity.crm;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the activity's loading dialog.
 */
class CustomerDetailDismissListener implements DialogInterface.OnClickListener {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new dismiss listener for the activity.
	 *
	 * @param activity
	 *            activity that performs the action
	 */
	CustomerDetailDismissListener(CustomerDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dismiss the activity-owned dialog.
	 *
	 * @param dialog
	 *            triggered dialog
	 * @param which
	 *            selected button
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the activity's own dialog, not the passed one, and ignores which button was
		// pressed.
		activity.dismissDialog();
	}
}
