// Stand-in for the Baidu map SDK's SDKInitializer: no key check or native engine; it keeps the
// application context that the map and geocoder stand-ins use (resources, android.location.Geocoder).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize(), or null before it; for the other map stand-ins. */
    public static Context getApplicationContext() {
        return appContext;
    }
}
