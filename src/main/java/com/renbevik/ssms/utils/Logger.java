package com.renbevik.ssms.utils;

import android.util.Log;

/**
 * SSMS 日志。实例日志带前缀，d/debug/w 只在该 Logger 开启时输出，e 总是输出。
 */
public class Logger {

	private static final String TAG = "ssms";

	private String prefix;
	private boolean on;

	public Logger(String prefix, boolean on) {
		this.prefix = prefix;
		this.on = on;
	}

	/**
	 * 不属于某个模块的日志
	 */
	public static void s(String msg) {
		Log.d(TAG, msg);
	}

	public void d(String msg) {
		if (on) {
			Log.d(TAG, "[" + prefix + "] " + msg);
		}
	}

	public void debug(String msg) {
		d(msg);
	}

	public void w(String msg) {
		if (on) {
			Log.w(TAG, "[" + prefix + "] " + msg);
		}
	}

	public void e(String msg) {
		Log.e(TAG, "[" + prefix + "] " + msg);
	}

	public void e(String msg, Throwable tr) {
		Log.e(TAG, "[" + prefix + "] " + msg, tr);
	}
}
