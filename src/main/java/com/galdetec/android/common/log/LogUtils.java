package com.galdetec.android.common.log;

import android.util.Log;

/**
 * 日志工具类，isDebug 为 false 时不输出日志。
 */
public class LogUtils {

    /** 是否输出日志 */
    public static boolean isDebug = true;

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
