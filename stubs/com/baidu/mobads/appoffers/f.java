package com.baidu.mobads.appoffers;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the offer-wall SDK: it keeps the contexts it was opened from, and logs.
 */
public class f {
	public static final List<Context> opened = new ArrayList<Context>();

	/** Opens the offer wall. */
	public static void a(Context context) {
		opened.add(context);
		Log.i("offers", "offer wall from " + context.getClass().getSimpleName());
	}
}
