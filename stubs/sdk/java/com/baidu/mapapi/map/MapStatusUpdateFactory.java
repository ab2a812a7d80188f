// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the status changes BaiduMap applies.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** A change to exactly the given status. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("map status must not be null");
        }
        return new MapStatusUpdate(status);
    }
}
