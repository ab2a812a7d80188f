// Stand-in for the Testin crash-report agent: nothing is reported anywhere; init and the debug
// switch are only remembered.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    private static String appKey;
    private static boolean localDebug;

    private TestinAgent() {
    }

    public static synchronized void init(Context context, String key) {
        appKey = key;
    }

    public static synchronized void setLocalDebug(boolean debug) {
        localDebug = debug;
    }
}
