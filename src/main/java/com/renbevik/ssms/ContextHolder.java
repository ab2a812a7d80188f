/*
 * Process-wide static slot for the application context; getContext returns null until setContext
 * is first called.
 */
package com.renbevik.ssms;

import android.content.Context;

public class ContextHolder {
	private static Context context = null;

	public static void setContext(Context applicationContext) {
		context = applicationContext;
	}

	public static Context getContext() {
		return context;
	}
}
