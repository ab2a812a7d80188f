// Stand-in for the Baidu map SDK's GeoCoder: geocoding and reverse geocoding through
// android.location.Geocoder (with the context given to SDKInitializer), run off the main thread;
// the answer reaches the listener on the main thread. When nothing is found the result is empty
// with error RESULT_NOT_FOUND; when no geocoder can run, NETWORK_ERROR.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class GeoCoder {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "GeoCoder-standin");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Looks up the address (within the city); false when there is nothing to look up. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || TextUtils.isEmpty(option.address)) {
            return false;
        }
        final String query = queryOf(option);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final GeoCodeResult result = lookUpAddress(query);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener l = listener;
                        if (!destroyed && l != null) {
                            l.onGetGeoCodeResult(result);
                        }
                    }
                });
            }
        });
        return true;
    }

    /** Looks up the address of the point; false when no point is given. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUpPoint(point);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener l = listener;
                        if (!destroyed && l != null) {
                            l.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static String queryOf(GeoCodeOption option) {
        String city = option.city;
        if (TextUtils.isEmpty(city) || option.address.contains(city)) {
            return option.address;
        }
        return city + " " + option.address;
    }

    private static Geocoder geocoder() {
        Context context = SDKInitializer.getApplicationContext();
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        return new Geocoder(context, Locale.getDefault());
    }

    private static GeoCodeResult lookUpAddress(String query) {
        Geocoder geocoder = geocoder();
        if (geocoder == null) {
            return new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
        }
        List<Address> found;
        try {
            found = geocoderLookup(geocoder, query, 0d, 0d);
        } catch (IllegalArgumentException e) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } catch (IOException | RuntimeException e) {
            return new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
        }
        if (found == null || found.isEmpty() || !found.get(0).hasLatitude() || !found.get(0).hasLongitude()) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        Address a = found.get(0);
        return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, new LatLng(a.getLatitude(), a.getLongitude()));
    }

    private static ReverseGeoCodeResult lookUpPoint(LatLng point) {
        Geocoder geocoder = geocoder();
        if (geocoder == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, "", null);
        }
        List<Address> found;
        try {
            found = geocoderLookup(geocoder, null, point.latitude, point.longitude);
        } catch (IllegalArgumentException e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, "", null);
        } catch (IOException | RuntimeException e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, "", null);
        }
        if (found == null || found.isEmpty()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, "", null);
        }
        Address a = found.get(0);
        String province = nonNull(a.getAdminArea());
        String city = !TextUtils.isEmpty(a.getLocality()) ? a.getLocality() : nonNull(a.getSubAdminArea());
        String district = nonNull(a.getSubLocality());
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, fullAddress(a, province, city, district),
                new ReverseGeoCodeResult.AddressComponent(province, city, district));
    }

    /**
     * The geocoder's first address line, else the pieces run together (as Chinese addresses are written).
     * The location client stand-in shares it.
     */
    public static String fullAddress(Address a, String province, String city, String district) {
        if (a.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(a.getAddressLine(0))) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder(province);
        if (!city.equals(province)) {
            sb.append(city);
        }
        sb.append(district).append(nonNull(a.getThoroughfare())).append(nonNull(a.getSubThoroughfare()));
        return sb.toString();
    }

    /** Waits this long for an answer from the platform geocoder. */
    private static final long GEOCODER_TIMEOUT_SECONDS = 10L;

    /**
     * The platform geocoder's answer: through its listener API on Android 13 and later, through
     * the older blocking call before. byName null means a reverse lookup of (lat, lng).
     */
    @SuppressWarnings("deprecation")
    public static List<Address> geocoderLookup(Geocoder geocoder, String byName, double lat, double lng)
            throws IOException {
        if (Build.VERSION.SDK_INT < 33) {
            return byName != null ? geocoder.getFromLocationName(byName, 1) : geocoder.getFromLocation(lat, lng, 1);
        }
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<List<Address>> found = new AtomicReference<List<Address>>();
        final AtomicReference<String> failure = new AtomicReference<String>();
        Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.set(addresses);
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                failure.set(errorMessage == null ? "geocoder failed" : errorMessage);
                done.countDown();
            }
        };
        if (byName != null) {
            geocoder.getFromLocationName(byName, 1, listener);
        } else {
            geocoder.getFromLocation(lat, lng, 1, listener);
        }
        try {
            if (!done.await(GEOCODER_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new IOException("geocoder gave no answer");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted");
        }
        if (failure.get() != null) {
            throw new IOException(failure.get());
        }
        return found.get();
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
