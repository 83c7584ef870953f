package com.google.ads;

/**
 * Stand-in for the ad SDK's banner view: a() destroys it.
 */
public class AdView {
	public boolean destroyed;

	public void a() {
		destroyed = true;
	}
}
