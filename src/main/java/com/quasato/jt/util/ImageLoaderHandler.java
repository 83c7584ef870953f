/*
 * Delivers finished downloads on the handler's thread. Each message carries an ImageRequest, whose
 * callback receives the path and bitmap.
 */
package com.quasato.jt.util;

import android.os.Handler;
import android.os.Message;

class ImageLoaderHandler extends Handler {

	final BitmapLoader imageLoader;

	ImageLoaderHandler(BitmapLoader imageLoader) {
		super();
		this.imageLoader = imageLoader;
	}

	@Override
	public void handleMessage(Message message) {
		ImageRequest imageRequest = (ImageRequest) message.obj;
		imageRequest.callback.onBitmapLoaded(imageRequest.path,
				imageRequest.bitmap);
	}
}
