// Stand-in for the Baidu map SDK's MarkerOptions: a marker (position and icon) to add to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    void check() {
        if (position == null) {
            throw new IllegalStateException("marker needs a position");
        }
        if (icon == null) {
            throw new IllegalStateException("marker needs an icon");
        }
    }
}
