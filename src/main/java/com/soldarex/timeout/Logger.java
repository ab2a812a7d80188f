/*
 * Wraps android.util.Log with static methods that log to fixed tags and instance methods that
 * prefix each message with a bracketed name under the uim tag. The static i, s and p check only
 * the class-wide enabled flag. d, w and v also require the instance's verboseEnabled flag, while e
 * logs unconditionally.
 */
package com.soldarex.timeout;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;

    private static String tag = "uim";

    private String prefix = "";

    private boolean verboseEnabled = false;

    public Logger( String prefix , boolean verboseEnabled ){
        this.prefix = prefix;
        this.verboseEnabled = verboseEnabled;
    }


    public static void i(String msg) {
        if ( enabled ) {
            Log.i(tag, msg);
        }
    }

    public static void s(String msg) {
        if ( enabled ) {
            Log.d("imServer", msg);
        }
    }

    /**
     * With prefix net, d("up") logs "[net] up" at debug level.
     */
    public void d(String msg) {
        if ( this.verboseEnabled && enabled ) {
            Log.d(tag, "[" + this.prefix + "] " + msg);
        }
    }

    public void w(String msg) {
        if ( this.verboseEnabled && enabled ) {
            Log.w(tag, "[" + this.prefix + "] " + msg);
        }
    }

    public void e(String msg) {
        Log.e(tag, "[" + this.prefix + "] " + msg);
    }

    public void v(String msg) {
        if ( this.verboseEnabled && enabled ) {
            Log.v(tag, "[" + this.prefix + "] " + msg);
        }
    }

    public static void p(String msg) {
        if (enabled) {
            Log.d("pim", msg);
        }
    }
}
