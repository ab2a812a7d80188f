/*
 * Passes a location fix to the sign-list fragment only while it is waiting for one, clearing the
 * flag first so later fixes from the same client do not trigger another sign-in.
 */
package com.galdetec.saleassistant.fragment.platform;

import com.baidu.location.BDLocation;
import com.galdetec.saleassistant.app.LocationResponseCallback;

/** 百度定位的返回接口 */
class LocationResponseHandler implements LocationResponseCallback {
    private final SignListFragment fragment;

    LocationResponseHandler(SignListFragment signListFragment) {

        this.fragment = signListFragment;
    }

    @Override
    public void locationResponse(BDLocation location) {
        if (fragment.waitingLocation) {
            fragment.waitingLocation = false;
            fragment.onLocationReceived(location, fragment.imageUrl);
        }
    }
}
