package com.quasato.jt.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The full-screen ad of the splash: the banner's request, but its config and image are the ones
 * StartActivity, WebActivity and WebNoAdActivity show (ad_open, ad_url, myad.jpg).
 */
public class MyAdView extends MyAdBanner {

	public MyAdView(Activity activity) {
		super(activity);
		tag = "MyAdView";
	}

	@Override
	void saveConfig(String open, String url, String path) {
		AppUtils.saveAdConfig(context, open, url, path);
	}

	@Override
	void saveImage(Bitmap bitmap) {
		AppUtils.saveMyAd(context, bitmap);
	}
}
