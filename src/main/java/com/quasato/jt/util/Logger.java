/*
 * Passes debug and error messages to Android's log only while AppConfig.debugEnabled is true;
 * otherwise both calls do nothing.
 */
package com.quasato.jt.util;

import android.util.Log;

import com.quasato.jt.config.AppConfig;

public class Logger {
	public static void debug(String tag, String message) {
		if (AppConfig.debugEnabled) {
			Log.d(tag, message);
		}
	}

	public static void error(String msg, String message) {
		if (AppConfig.debugEnabled) {
			Log.e(msg, message);
		}
	}
}
