package com.quasato.jt.util;

import android.graphics.Bitmap;

/**
 * Bitmaps are added in arrival order. Each one overwrites the banner's saved image, so only the
 * last stays saved.
 */
class BannerImageCallback implements BitmapCallback {
	final MyAdBanner banner;
	private final int expectedCount;

	BannerImageCallback(MyAdBanner myAdBanner, int imageCount) {
		this.banner = myAdBanner;
		this.expectedCount = imageCount;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap) {
		banner.bitmaps.add(bitmap);
		banner.saveImage(bitmap);
		// Showing begins only when exactly expectedCount bitmaps have arrived.
		if (banner.bitmaps.size() == expectedCount) {
			banner.removeAllViews();
			banner.displayedCount = expectedCount;
		}
	}

}
