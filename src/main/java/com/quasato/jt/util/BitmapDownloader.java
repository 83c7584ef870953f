/*
 * Downloads one image address with ten-second connect and read limits and decodes it, failing with
 * IOException at either step.
 */
package com.quasato.jt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches and decodes one image for ImageLoaderThread.
 */
class BitmapDownloader {

	static Bitmap download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream gives null for bytes it can't decode; turning that into IOException
			// leaves callers a single failure path.
			if (bitmap == null) {
				throw new IOException("not an image: " + url);
			}
			return bitmap;
		} finally {
			connection.disconnect();
		}
	}
}
