// Stand-in for the Baidu location SDK's LocationClient: fixes come from Android's LocationManager
// (GPS and network providers: their last known location and their updates; a Robolectric test sets
// them with ShadowLocationManager). start() begins listening and delivers the best fix known (or a
// failure, locType 167); requestLocation() delivers it again; with a scan span of 1000 ms or more
// each new provider fix is delivered too. Addresses come from android.location.Geocoder when one is
// present, else they are empty. Listeners are called on the main thread.
package com.baidu.location;

import com.baidu.mapapi.search.geocode.GeoCoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LocationClient {

    /** requestLocation() results. */
    private static final int REQUEST_STARTED = 0;
    private static final int REQUEST_NOT_STARTED = 1;
    private static final int REQUEST_NO_LISTENER = 2;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LocationClient-standin");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private volatile boolean started;
    /** Counts starts, so that work queued for an earlier run is dropped after stop(). */
    private volatile int generation;
    private Location latestUpdate;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onProviderFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts listening to the providers and delivers the best fix known, or a failure. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        generation++;
        listenToProviders();
        deliverBestFix();
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        generation++;
        LocationManager manager = locationManager();
        if (manager != null) {
            try {
                manager.removeUpdates(providerListener);
            } catch (RuntimeException ignored) {
                // nothing registered
            }
        }
    }

    /**
     * Asks for a fix now: 0 when the request is under way (the result reaches the listeners), 1 when
     * the client is not started, 2 when no listener is registered.
     */
    public int requestLocation() {
        if (!started) {
            return REQUEST_NOT_STARTED;
        }
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                return REQUEST_NO_LISTENER;
            }
        }
        deliverBestFix();
        return REQUEST_STARTED;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> wantedProviders() {
        List<String> wanted = new ArrayList<String>();
        if (option.openGps) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        return wanted;
    }

    private void listenToProviders() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        List<String> existing;
        try {
            existing = manager.getAllProviders();
        } catch (RuntimeException e) {
            return;
        }
        long minTime = option.scanSpan >= 1000 ? option.scanSpan : 1000;
        for (String provider : wantedProviders()) {
            if (existing == null || !existing.contains(provider)) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, minTime, 0f, providerListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: only what getLastKnownLocation allows is used
            } catch (IllegalArgumentException e) {
                // provider unknown on this device
            }
        }
    }

    private void onProviderFix(Location location) {
        if (location == null) {
            return;
        }
        synchronized (this) {
            latestUpdate = new Location(location);
        }
        if (!started) {
            return;
        }
        boolean continuous = option.scanSpan >= 1000
                || (option.locationNotify && LocationManager.GPS_PROVIDER.equals(location.getProvider()));
        if (continuous) {
            deliver(new Location(location));
        }
    }

    /** The newest of the latest update and the providers' last known locations. */
    private Location bestFix() {
        Location best;
        synchronized (this) {
            best = latestUpdate == null ? null : new Location(latestUpdate);
        }
        LocationManager manager = locationManager();
        if (manager == null) {
            return best;
        }
        for (String provider : wantedProviders()) {
            Location known;
            try {
                known = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                known = null;
            } catch (IllegalArgumentException e) {
                known = null;
            }
            if (known != null && (best == null || known.getTime() > best.getTime())) {
                best = known;
            }
        }
        return best;
    }

    private void deliverBestFix() {
        deliver(bestFix());
    }

    /** Builds the result off the main thread (the address lookup may block) and hands it on there. */
    private void deliver(final Location fix) {
        final int runId = generation;
        final boolean needAddress = option.needAddress;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final BDLocation result = fix == null ? failure() : toBDLocation(fix, needAddress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started || runId != generation) {
                            return;
                        }
                        List<BDLocationListener> copy;
                        synchronized (listeners) {
                            copy = new ArrayList<BDLocationListener>(listeners);
                        }
                        for (BDLocationListener listener : copy) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        });
    }

    private static BDLocation failure() {
        return new BDLocation(BDLocation.TYPE_FAILED, 0d, 0d, "", "", "", "");
    }

    private BDLocation toBDLocation(Location fix, boolean needAddress) {
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK;
        double lat = fix.getLatitude();
        double lng = fix.getLongitude();
        Address address = needAddress ? lookUpAddress(lat, lng) : null;
        if (address == null) {
            return new BDLocation(type, lat, lng, "", "", "", "");
        }
        String province = GeoCoder.nonNull(address.getAdminArea());
        String city = !TextUtils.isEmpty(address.getLocality())
                ? address.getLocality() : GeoCoder.nonNull(address.getSubAdminArea());
        String district = GeoCoder.nonNull(address.getSubLocality());
        return new BDLocation(type, lat, lng, GeoCoder.fullAddress(address, province, city, district),
                province, city, district);
    }

    private Address lookUpAddress(double lat, double lng) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = GeoCoder.geocoderLookup(new Geocoder(context, Locale.getDefault()), null, lat, lng);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
