package com.pririvex.utils;

import android.util.Log;

/**
 * Log output of the camera engine, handed on to android.util.Log.
 */
public final class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
