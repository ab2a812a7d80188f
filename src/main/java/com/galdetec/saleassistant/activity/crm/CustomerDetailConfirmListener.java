package com.galdetec.saleassistant.activity.crm;

import android.content.DialogInterface;

/**
 * Dialog button handler that returns the customer to the public pool.
 */
class CustomerDetailConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Outer activity reference.
	 */
	final CustomerDetailActivity	activity;

	/**
	 * Creates a new confirm listener for the activity.
	 *
	 * @param activity
	 *            activity that performs the action
	 */
	CustomerDetailConfirmListener(CustomerDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Confirm the action and return the customer to the public pool.
	 *
	 * @param dialog
	 *            triggered dialog
	 * @param which
	 *            selected button
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button id is ignored, so any button wired to this listener starts the action.
		activity.returnToPublicPool();
	}
}
