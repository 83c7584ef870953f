/*
 * One pending download: its path, the callback to notify and, once loaded, the bitmap. Equality
 * compares paths only.
 */
package com.quasato.jt.util;

import android.graphics.Bitmap;

class ImageRequest {
	String path;
	Bitmap bitmap;
	BitmapCallback callback;

	final BitmapLoader imageLoader;

	ImageRequest(BitmapLoader imageLoader) {
		super();
		this.imageLoader = imageLoader;
	}

	@Override
	public boolean equals(Object object) {
		ImageRequest imageRequest = (ImageRequest) object;
		return imageRequest.path.equals(path);
	}
}
