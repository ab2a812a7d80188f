package com.galdetec.saleassistant.activity.crm;

import cn.meldetro.uploadSdk.MkxBackAuth;

/**
 * Receives scanner authentication results; nothing is done with them.
 */
class CustomerListAuthCallback implements MkxBackAuth {
	/**
	 * Outer activity reference.
	 */
	final CustomerListActivity	activity;

	/**
	 * Creates a new authentication callback for the activity.
	 *
	 * @param activity
	 *            activity that handles scan results
	 */
	CustomerListAuthCallback(CustomerListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Ignores authentication callback events from the scanner SDK.
	 *
	 * @param resultCode
	 *            authentication result code
	 * @param errorMessage
	 *            error message
	 */
	@Override
	public void onBack(int resultCode, String errorMessage) {
		
	}
}
