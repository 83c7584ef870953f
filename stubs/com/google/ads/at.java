package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's handler of one message sent by an ad's page.
 */
public interface at {
	void a(com.google.ads.internal.p controller, HashMap params, WebView webView);
}
