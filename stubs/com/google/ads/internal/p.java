package com.google.ads.internal;

import android.app.Activity;

import com.google.ads.a_2;
import com.google.ads.c;
import com.google.ads.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's controller of one ad: it keeps what it was built with, the requests it
 * was asked to load, its listener and whether it was destroyed.
 */
public class p {
	/** The controllers built, newest last. */
	public static final List<p> built = new ArrayList<p>();
	public final a_2 ad;
	public final Activity activity;
	public final String id;
	public final boolean flag;
	public final List<d> requests = new ArrayList<d>();
	public boolean destroyed;
	private final State state = new State();

	public p(a_2 ad, Activity activity, Object size, String id, Object parent, boolean flag) {
		this.ad = ad;
		this.activity = activity;
		this.id = id;
		this.flag = flag;
		built.add(this);
	}

	/** Destroys the ad. */
	public void y() {
		destroyed = true;
	}

	/** Loads a request. */
	public void a(d request) {
		requests.add(request);
	}

	public State h() {
		return state;
	}

	public static class State {
		public final Listeners m = new Listeners();
	}

	public static class Listeners {
		public c listener;

		public void a(c listener) {
			this.listener = listener;
		}
	}
}
