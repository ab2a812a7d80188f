/*
 * Handles a single location fix for the map search screen. It stops the location client so no
 * further fixes arrive, copies latitude and longitude into the activity, builds the current LatLng
 * from them and moves the map there.
 */
package com.galdetec.saleassistant.activity.crm;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.app.LocationResponseCallback;

class SearchLocationBDLocationListener implements LocationResponseCallback {
    final SearchLocationMapActivity activity;
    SearchLocationBDLocationListener (SearchLocationMapActivity activity) {
        this.activity = activity;
    }
    @Override
    public void locationResponse(BDLocation location) {
        activity.locationClient.stop();
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
        Logger.e(activity.TAG, "定位latitude     " + activity.latitude);
        Logger.e(activity.TAG, "定位longitude    " + activity.longitude);
        activity.currentLatLng = new LatLng(activity.latitude, activity.longitude);
        activity.moveMapToTarget();
    }
}
