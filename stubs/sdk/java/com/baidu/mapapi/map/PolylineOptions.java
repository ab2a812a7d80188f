// Stand-in for the Baidu map SDK's PolylineOptions: a line through points to add to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    final List<LatLng> points = new ArrayList<LatLng>();
    boolean dottedLine;
    int color = 0xFF000000;
    int width = 5;

    public PolylineOptions() {
    }

    /** Copies the points; later changes to the caller's list do not change the line. */
    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            for (LatLng p : points) {
                if (p == null) {
                    throw new IllegalArgumentException("polyline point must not be null");
                }
                this.points.add(p);
            }
        }
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        this.dottedLine = dotted;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    void check() {
        if (points.size() < 2) {
            throw new IllegalStateException("polyline needs at least 2 points");
        }
    }
}
