package com.google.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's dispatcher of page messages: it keeps each message and its controller.
 */
public class b_2 {
	public final List<com.google.ads.internal.q> messages = new ArrayList<com.google.ads.internal.q>();
	public final List<com.google.ads.internal.p> controllers = new ArrayList<com.google.ads.internal.p>();

	public b_2() {
	}

	public void a(com.google.ads.internal.p controller, com.google.ads.internal.q message) {
		controllers.add(controller);
		messages.add(message);
	}
}
