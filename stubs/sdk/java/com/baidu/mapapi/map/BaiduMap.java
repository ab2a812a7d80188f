// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView with no map engine behind it.
// It keeps the overlays added and the current map status; animateMapStatus applies the new status
// at once and then (on the main thread, as an animation would end) tells the status-change listener
// start, change and finish.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private MapStatus status = new MapStatus(null, MapStatus.DEFAULT_ZOOM);
    private OnMapStatusChangeListener statusListener;
    private boolean destroyed;

    BaiduMap() {
    }

    /** Adds a marker or polyline; throws IllegalStateException when it is incomplete. */
    public void addOverlay(OverlayOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("overlay options must not be null");
        }
        options.check();
        if (!destroyed) {
            overlays.add(options);
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || destroyed) {
            return;
        }
        final MapStatus newStatus = update.status;
        status = newStatus;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusListener;
                if (listener == null || destroyed) {
                    return;
                }
                listener.onMapStatusChangeStart(newStatus);
                listener.onMapStatusChange(newStatus);
                listener.onMapStatusChangeFinish(newStatus);
            }
        });
    }

    void destroy() {
        destroyed = true;
        overlays.clear();
        statusListener = null;
    }
}
