package com.galdetec.saleassistant.activity.crm;

import com.baidu.location.BDLocation;
import com.galdetec.saleassistant.app.LocationResponseCallback;

/**
 * Loads the customer list once a location fix arrives.
 */
class CustomerListLocationListener implements LocationResponseCallback {
	/**
	 * Outer activity reference.
	 */
	final CustomerListActivity	activity;

	/**
	 * Creates a new location listener for the activity.
	 *
	 * @param activity
	 *            activity that consumes location updates
	 */
	CustomerListLocationListener(CustomerListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Start the customer list load after the location result arrives.
	 *
	 * @param location
	 *            location data
	 */
	@Override
	public void locationResponse(BDLocation location) {
		activity.dismissDialog();
		// Location is stopped after the first fix, so later fixes do not start more loads.
		if (activity.locationClient != null && activity.locationClient.isStarted()) {
			activity.locationClient.stop();
		}

		// Coordinates are stored before initData, which runs last.
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
		
		activity.initData();
	}

}
