package com.google.ads.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's logger: it keeps and logs each line.
 */
public class d {
	public static final List<String> lines = new ArrayList<String>();

	public static void a(String message) {
		lines.add(message);
		Log.d("Ads", message);
	}
}
