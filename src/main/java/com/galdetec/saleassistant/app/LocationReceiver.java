/*
 * Forwards every Baidu location fix to the callback stored on the application, and drops fixes
 * while no callback is set.
 */
package com.galdetec.saleassistant.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度地图定位接收器
 */
public class LocationReceiver implements BDLocationListener {

    final SaleAssistantApplication application;

    public LocationReceiver(SaleAssistantApplication application) {
        this.application = application;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The callback is read when each fix arrives, so replacing it takes effect from the next
        // fix.
        if (application.bdLocationResponse != null) {
            application.bdLocationResponse.locationResponse(location);
        }
    }

}
