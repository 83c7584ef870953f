/*
 * Serves the loader's pending requests in a loop that never exits. It waits on itself while the
 * queue is empty. Otherwise it removes the oldest request, downloads the bitmap, caches it under a
 * soft reference and posts the request to the handler.
 */
package com.quasato.jt.util;

import android.os.Message;

import java.io.IOException;
import java.lang.ref.SoftReference;

class ImageLoaderThread extends Thread {

	final BitmapLoader imageLoader;

	ImageLoaderThread(BitmapLoader imageLoader) {
		super();
		this.imageLoader = imageLoader;
	}

	@Override
	public void run() {
		while (true) {
			if (imageLoader.pendingRequests.size() <= 0) {
				synchronized (this) {
					try {
						// The size is rechecked under the lock because loadBitmap adds and
						// notifies while holding the same lock, so a request added between the two
						// checks is not missed.
						if (imageLoader.pendingRequests.size() <= 0)
							wait();
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			} else {

				ImageRequest imageRequest;
				synchronized (this) {
					imageRequest = (ImageRequest) imageLoader.pendingRequests
							.remove(0);
				}
				try {
					imageRequest.bitmap = BitmapDownloader.download(imageRequest.path);
					imageLoader.cache.put(imageRequest.path, new SoftReference(
							imageRequest.bitmap));
					if (imageLoader.handler != null) {
						Message message = imageLoader.handler.obtainMessage();
						message.obj = imageRequest;
						imageLoader.handler.sendMessage(message);
					}
				} catch (IOException ex) {
					// A failed download is only printed and no message is sent, so that request's
					// callback is never called.
					ex.printStackTrace();
				}
			}

		}

	}
}
