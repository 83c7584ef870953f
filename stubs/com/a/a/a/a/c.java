package com.a.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK the app reports to: it keeps and logs what it is told.
 */
public class c {
	public static final List<String> events = new ArrayList<String>();

	/** Session resumed (BaseActivity.onResume) or ended (onDestroy). */
	public static void a(Context context) {
		record(context, "resume/destroy");
	}

	/** Session paused. */
	public static void b(Context context) {
		record(context, "pause");
	}

	/** Counts an event. */
	public static void a(Context context, String name, long count) {
		record(context, name + " x" + count);
	}

	private static synchronized void record(Context context, String event) {
		String line = context.getClass().getSimpleName() + ": " + event;
		events.add(line);
		Log.i("analytics", line);
	}
}
