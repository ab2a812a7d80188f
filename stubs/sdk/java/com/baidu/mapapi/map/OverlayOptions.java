// Stand-in for the Baidu map SDK's OverlayOptions: the description of something drawn on the map
// (a marker or a polyline); BaiduMap keeps the ones added.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** Throws IllegalStateException when the overlay lacks what it needs to be shown. */
    abstract void check();
}
