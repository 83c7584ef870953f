package com.google.ads.internal;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's message to its dispatcher: a type and its params.
 */
public class q {
	public final String type;
	public final HashMap params;

	public q(String type, HashMap params) {
		this.type = type;
		this.params = params;
	}
}
